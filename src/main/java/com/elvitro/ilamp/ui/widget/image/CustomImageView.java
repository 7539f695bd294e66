/*
 * Extends h with a matrix switch, aspect-ratio-driven measuring, a scale type taken from the
 * ImageView setting, and load callbacks forwarded to an ImageLoadListener. Loading through a(Uri,
 * Object) turns the drawee matrix off while loading. Its controller callbacks restore the
 * enableMatrix choice, store the result in imageInfo and call requestLayout, so that onMeasure can
 * size a 0 or -2 side from that info. Touches always pass through an internal listener, which
 * sends them to the user's listener only while the matrix is enabled. Clicks and long clicks are
 * registered both on the View and on the tap and long-press hooks of the superclass.
 */
package com.elvitro.ilamp.ui.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elvitro.ilamp.ui.widget.listener.ImageLoadListener;
import com.facebook.drawee.drawable.n;
import com.facebook.imagepipeline.f.f_2;

import me.b.a.h;

/**
 * 自定义的图片控件，扩展了一些常用的属性。可进行的自定义属性有：
 *      1.{@link #enableMatrix}：允许使用矩阵；
 *      2.未设置宽高比时，宽或高为 0 或 wrap_content 的一边按照图片大小的比例进行调整；
 */
public class CustomImageView extends h {
    /** 允许使用矩阵 */
    private boolean enableMatrix;
    /** 加载图片时的listener */
    private ImageLoadListener imageLoadListener;
    /** 当前图片的信息 */
    private f_2 imageInfo;
    /** 图片的资源层级 */
    private com.facebook.drawee.generic.a_2 hierarchy;

    /**
     * 用户设置的 setOnTouchListener 值。
     * 因为该值要交互在 super 和 当前父类，所以要准备个局部变量来存储
     */
    private OnTouchListener userTouchListener;

    public CustomImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public CustomImageView(Context context, com.facebook.drawee.generic.a_2 hierarchy) {
        super(context, hierarchy);
        initAttributes(context, null);
    }

    @Override
    protected final void a() {
        // Declared final so subclasses cannot replace it; it only delegates to the superclass.
        super.a();
    }

    /**
     * 子类扩展时可以在此设置一些属性，默认调用
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        // Called from every constructor after super(), when the touchListener field initializer
        // has already run, so a non-null listener is installed on the superclass. Subclasses that
        // override this should call super first, as PhotoView does.
        setEnableMatrix(false);
        super.setOnTouchListener(touchListener);
    }

    /**
     * 保存图片层级，供设置占位图时使用
     */
    @Override
    public void setHierarchy(com.facebook.drawee.generic.a_2 hierarchy) {
        super.setHierarchy(hierarchy);
        // This is the only place the hierarchy field is assigned; the placeholder and
        // failure-image setters below dereference it and so depend on this having run.
        this.hierarchy = hierarchy;
    }

    /**
     * 设置是否允许使用矩阵控制图片的范围
     */
    public void setEnableMatrix(boolean enable) {
        enableMatrix = enable;
        // enableMatrix keeps the caller's choice, while the drawee flag can be switched off
        // temporarily during loading and restored from this field afterwards.
        setEnableDraweeMatrix(enableMatrix);
    }

    /**
     * @deprecated 请使用{@link #setEnableMatrix(boolean)}
     */
    @Override
    @Deprecated
    public void setEnableDraweeMatrix(boolean enable) {
        super.setEnableDraweeMatrix(enable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Specs are only rewritten when no aspect ratio is set and layout params exist; otherwise
        // measuring is left entirely to the superclass.
        if (getAspectRatio() <= 0 && getLayoutParams() != null) {
            // A holder for the two specs, so adjustMeasureSpecs can replace either one in place
            // before they are passed to super.onMeasure.
            com.facebook.drawee.d.a_2.a_3 layoutParams = new com.facebook.drawee.d.a_2.a_3();
            layoutParams.a = widthMeasureSpec;
            layoutParams.b = heightMeasureSpec;
            float ratio = getAspectRatio();
            ViewGroup.LayoutParams lp = getLayoutParams();
            final int widthPaddings = getPaddingLeft() + getPaddingRight();
            final int heightPaddings = getPaddingTop() + getPaddingBottom();
            adjustMeasureSpecs(layoutParams, ratio, lp, widthPaddings, heightPaddings);
            super.onMeasure(layoutParams.a, layoutParams.b);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void adjustMeasureSpecs(com.facebook.drawee.d.a_2.a_3 layoutParams, float ratio, ViewGroup.LayoutParams lp, int widthPaddings, int heightPaddings) {
        // The ratio comes from imageInfo, which is null until a load callback has stored it, so
        // the specs are left unchanged before the first image arrives.
        if (ratio <= 0 && lp != null && imageInfo != null) {
            // The ratio is imageInfo.a() divided by imageInfo.b(), computed in float. For example,
            // 800 and 400 give 2.0.
            ratio = imageInfo.a() * 1f / imageInfo.b();
            try {
                // The height branch is tried first, so when both sides are 0 or -2, only the
                // height is derived from the width.
                if (isWrapOrMatchSize(lp.height)) {
                    // 宽固定，高不固定
                    int useWidthSize = View.MeasureSpec.getSize(layoutParams.a) - widthPaddings;
                    // Worked example: width spec size 320, horizontal padding 20, vertical padding
                    // 10 and ratio 2.0 give 300 / 2 + 10 = 160. resolveSize then caps this by the
                    // height spec, and the result is forced to EXACTLY.
                    int height = (int) (useWidthSize / ratio + heightPaddings);
                    layoutParams.b = View.MeasureSpec.makeMeasureSpec(resolveSize(height, layoutParams.b), View.MeasureSpec.EXACTLY);
                } else if (isWrapOrMatchSize(lp.width)) {
                    // 宽不固定，高固定
                    int useHeightSize = View.MeasureSpec.getSize(layoutParams.b) - heightPaddings;
                    // Mirror of the height case: with a height spec of 210, vertical padding 10,
                    // ratio 2.0 and horizontal padding 20, the width is 200 * 2 + 20 = 420 before
                    // resolveSize applies the width spec.
                    int width = (int) (useHeightSize * ratio + widthPaddings);
                    layoutParams.a = View.MeasureSpec.makeMeasureSpec(resolveSize(width, layoutParams.a), View.MeasureSpec.EXACTLY);
                }
            } catch (Exception e) {
            }
        }
    }

    private static boolean isWrapOrMatchSize(int wh) {
        // Only the raw layout values 0 and -2 count; a fixed size or -1 leaves that side's spec
        // alone.
        return wh == 0 /* 0dp */|| wh == -2 /* wrap_content */;
    }

    @Override
    public String toString() {
        return com.facebook.common.d.h.a(this).a("hashCode", hashCode()).toString();
    }

    /**
     * 根据当前ImageView的ScaleType设置Drawee的ScaleType
     * 在onDraw前调用是为了防止ScaleType改变不能生效的情况
     */
    @Override
    protected void onDraw(Canvas canvas) {
        n.b_2 scaleType;
        if (enableMatrix) {
            // 使用matrix时固定使用同一种缩放类型，外部设置的scaletype不生效
            scaleType = n.b_2.c;
        } else {
            // Any ImageView scale type not listed, such as MATRIX or FIT_CENTER, falls back to the
            // same value used when the matrix is enabled.
            switch (getScaleType()) {
                case FIT_XY:
                    scaleType = n.b_2.a;
                    break;
                case FIT_START:
                    scaleType = n.b_2.b;
                    break;
                case FIT_END:
                    scaleType = n.b_2.d;
                    break;
                case CENTER:
                    scaleType = n.b_2.e;
                    break;
                case CENTER_INSIDE:
                    scaleType = n.b_2.f;
                    break;
                case CENTER_CROP:
                    scaleType = n.b_2.g_3;
                    break;
                default:
                    scaleType = n.b_2.c;
            }
        }
        // The value is pushed to the hierarchy on every draw, so a scale type changed since the
        // last frame takes effect on the next draw.
        getHierarchy().a(scaleType);
        super.onDraw(canvas);
    }

    /**
     * 加载网络图片/本地图片
     *
     * @deprecated see {@link h#setPhotoUri(Uri)}
     */
    @Override
    @Deprecated
    public void setPhotoUri(Uri uri) {
        super.setPhotoUri(uri);
    }

    /**
     * 加载网络图片/本地图片
     *
     * @deprecated see {@link h#a(Uri, Context)}
     */
    @Override
    @Deprecated
    public void a(Uri uri, Context context) {
        // The context is cast to Object so that the call goes to the a(Uri, Object) overload below
        // rather than back into this method.
        a(uri, (Object) context);
    }

    public void setPlaceholderImage(Drawable drawable) {
        // hierarchy is null unless setHierarchy has run on this view, so these setters depend on
        // that call.
        hierarchy.b(drawable);
    }

    public void setPlaceholderImage(int resId) {
        hierarchy.a(resId);
    }

    /**
     * 加载图片失败设置的占位图
     */
    public void setFailureImage(Drawable drawable) {
        hierarchy.c(drawable);
    }

    /**
     * 加载图片失败设置的占位图
     */
    public void setFailureImage(int resId) {
        hierarchy.b(resId);
    }

    @Override
    public void a(Uri uri, Object context) {
        if (imageLoadListener != null) {
            // The listener is told about the start before the controller is built, so it hears of
            // the start before any callback can fire.
            imageLoadListener.onLoadStart();
        }
        // The drawee matrix is disabled for the duration of the load; each callback below either
        // restores enableMatrix or keeps it off on failure.
        setEnableDraweeMatrix(false);
        setController(com.facebook.drawee.a.a.c_2.a().a(context).a(uri).a(getController())
                .b(true).a(true)
                .a(new com.facebook.drawee.controller.b_2<f_2>() {
                    @Override
                    public void a(String id, f_2 imageInfo, Animatable animatable) {
                        // On this callback the matrix choice is restored, the image info is stored
                        // and passed to onImageInfoSet, and requestLayout lets onMeasure recompute
                        // sizes from the new ratio before success is reported.
                        super.a(id, imageInfo, animatable);
                        setEnableDraweeMatrix(enableMatrix);
                        if (imageInfo != null) {
                            // Called with the two values of the received info before the field is
                            // updated; a null info skips this call but still clears the stored
                            // imageInfo.
                            CustomImageView.this.a(imageInfo.a(), imageInfo.b());
                        }
                        CustomImageView.this.imageInfo = imageInfo;
                        onImageInfoSet(imageInfo);
                        requestLayout();
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadSuccess();
                        }
                    }

                    @Override
                    public void a(String id, f_2 imageInfo) {
                        // This callback restores the matrix and passes on the two values, but
                        // leaves the stored imageInfo and the listener untouched.
                        super.a(id, imageInfo);
                        setEnableDraweeMatrix(enableMatrix);
                        if (imageInfo != null) {
                            CustomImageView.this.a(imageInfo.a(), imageInfo.b());
                        }
                    }

                    @Override
                    public void b(String id, Throwable throwable) {
                        super.b(id, throwable);
                        setEnableDraweeMatrix(false);
                    }

                    @Override
                    public void a(String id, Throwable throwable) {
                        super.a(id, throwable);
                        // Both error callbacks keep the matrix off; only this one reports failure
                        // to the listener.
                        setEnableDraweeMatrix(false);
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadFailure();
                        }
                    }
                }).k());
    }

    protected void onImageInfoSet(f_2 imageInfo) {
        // 子类提升功能使用
    }

    public void setOnImageLoadListener(ImageLoadListener listener) {
        imageLoadListener = listener;
    }

    /**
     * Installed on the superclass once in initAttributes; later setOnTouchListener calls only
     * change userTouchListener, so this wrapper stays in place.
     */
    private final OnTouchListener touchListener = (v, event) -> dispatchTouch(v, event);

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Not passed to the superclass: the user's listener is reached only through dispatchTouch.
        userTouchListener = l;
    }

    private boolean dispatchTouch(View view, MotionEvent event) {
        // Without the matrix, or without a user listener, the event goes to onTouchEvent, so the
        // user listener is never called while enableMatrix is false.
        if (enableMatrix && userTouchListener != null) {
            return userTouchListener.onTouch(view, event);
        } else {
            return onTouchEvent(event);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // The same click listener is also wrapped as a view-tap listener, so a tap handled by the
        // superclass still reaches onClick. A null listener makes the tap a no-op.
        super.setOnViewTapListener((view, x, y) -> onViewTap(l, view, x, y));
    }

    static void onViewTap(OnClickListener listener, View view, float x, float y) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        // The long-click listener is also passed to super.a, in addition to the normal View
        // registration.
        super.a(l);
    }
}
