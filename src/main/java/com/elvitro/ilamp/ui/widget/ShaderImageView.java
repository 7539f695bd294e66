/*
 * An image view that draws a Glide-loaded bitmap as a centre-cropped picture inside a white card
 * with a drop shadow. onDraw copies the drawable's bitmap and hands it to composeShaderBitmap.
 * That method scales the copy with centerCropBitmap, paints the card and shadow into a view-sized
 * bitmap, and crops the picture into the card. Any Throwable along the way is logged and the view
 * falls back to ordinary ImageView drawing.
 */
package com.elvitro.ilamp.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

public class ShaderImageView extends ImageView
{
    private Paint paint;
    private int targetWidth = 0;
    private int targetHeight = 0;
    /**
     * The gap in pixels on every side between the view edge and the card, which leaves room for
     * the shadow.
     */
    private int rectInset = 10;

    public ShaderImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint(context);
    }

    /**
     * 设置 外部阴影
     *
     * @param context
     */
    private void initPaint(Context context)
    {
        paint = new Paint();
        BlurMaskFilter blur = new BlurMaskFilter(20, BlurMaskFilter.Blur.INNER);
        paint.setColor(context.getResources().getColor(R.color.gray));
        paint.setMaskFilter(blur);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        try
        {
            Drawable drawable = getDrawable();

            if (drawable != null)
            {
                if (drawable.isStateful())
                {
                    drawable.setState(getDrawableState());
                }
            }

            if (drawable != null && getWidth() != 0 && getHeight() != 0)
            {
                this.measure(0, 0);

                // Any drawable that is not a NinePatchDrawable is cast to GlideBitmapDrawable. Any
                // other type fails the cast and ends in the catch block, which draws it the normal
                // way.
                if (drawable.getClass() != NinePatchDrawable.class)
                {
                    // A mutable copy is taken because centerCropBitmap recycles the bitmap it
                    // receives, and the drawable's own bitmap must stay usable.
                    final Bitmap bitmap = ((GlideBitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    if (targetWidth == 0)
                    {
                        targetWidth = this.getWidth();
                    }
                    if (targetHeight == 0)
                    {
                        targetHeight = this.getHeight();
                    }
                    // A new composed bitmap is built on every draw.
                    canvas.drawBitmap(this.composeShaderBitmap(bitmap), 0, 0, null);
                }
            }

        }
        catch (Throwable t)
        {
            // Because the catch takes Throwable, errors raised while copying or allocating bitmaps
            // also end in this fallback.
            Logger.d(t);
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        setScaleType(ScaleType.CENTER_CROP);
    }

    private Bitmap composeShaderBitmap(Bitmap origin_bitmap)
    {
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        // 创建绘制图案的对象
        Bitmap bitmap = centerCropBitmap(origin_bitmap);

        Bitmap target = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);

        // 绘制图像的画布
        Canvas canvas = new Canvas(target);
        // 按图像的大小 画画布的颜色，相当于需要一层画布，将其涂成白色
        // 画布先于正常图像 显示
        canvas.drawRect(0, 0, getWidth(), getHeight(), bitmapPaint);
        // 绘制该画布只能涂成白色
        canvas.drawColor(Color.WHITE);
        bitmapPaint.setColor(Color.WHITE);
        bitmapPaint.setAntiAlias(true);
        // The target canvas is bitmap-backed, so the shadow layer on this plain rectangle is
        // drawn. The shadow falls 2 px right and down with a 10 px blur.
        bitmapPaint.setShadowLayer(10, 2, 2, 0xff888888);

        Rect rect = new Rect(rectInset, rectInset, getWidth() - rectInset,
                getHeight() - rectInset);
        Rect src_Rect;
        // Picks the source window in the scaled bitmap: a centred strip if it is wider than the
        // view, a centred strip if it is taller, and otherwise its top-left corner. Example: a
        // 200×100 view and a 300×100 original give ratio 1, a 300×100 bitmap, and a window from x
        // 50 to 250.
        if (bitmap.getWidth() > getWidth())
        {
            src_Rect = new Rect(
                    (bitmap.getWidth() - getWidth()) / 2,
                    0,
                    ((bitmap.getWidth() - getWidth()) / 2 + getWidth()),
                    getHeight()
            );
        }
        else if (bitmap.getHeight() > getHeight())
        {
            src_Rect = new Rect(0, (bitmap.getHeight() - getHeight()) / 2, getWidth(), ((bitmap.getHeight() - getHeight()) / 2 + getHeight()));
        }
        else
        {
            src_Rect = new Rect(0, 0, getWidth(), getHeight());
        }
        canvas.drawRect(rect, bitmapPaint);
        // The view-sized window is drawn into the inset rectangle, so the picture shrinks by twice
        // rectInset in each direction.
        canvas.drawBitmap(bitmap, src_Rect, rect, null);
        return target;
    }

    /**
     * 按控件尺寸等比缩放原始位图，使其铺满控件，并回收原始位图
     *
     * @param origin
     * @return
     */
    public Bitmap centerCropBitmap(Bitmap origin)
    {
        Bitmap resizedBitmap = null;

        if (origin != null)
        {
            int sourceWidth = origin.getWidth();
            int sourceHigh = origin.getHeight();
            float ratio; // 缩放比

            // Taking the larger ratio makes the scaled bitmap cover the view in both directions.
            // Example: a 400×400 original in a 200×100 view gives 0.5, which yields 200×200.
            ratio = Math.max((float) getWidth() / sourceWidth,
                    (float) getHeight() / sourceHigh);

            Matrix m = new Matrix();
            m.preTranslate(sourceWidth / 2, sourceHigh / 2);
            m.postScale(ratio, ratio, sourceWidth / 2,
                    sourceHigh / 2);

            resizedBitmap = Bitmap.createBitmap(origin, 0, 0, sourceWidth,
                    sourceHigh, m, false);
            // Recycles the input, so callers must not use it afterwards. A null input returns
            // null.
            if (!origin.isRecycled())
            {
                origin.recycle();
            }
        }
        return resizedBitmap;
    }
}
