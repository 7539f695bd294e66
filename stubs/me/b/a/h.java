/* Stand-in for PhotoDraweeView's PhotoDraweeView (me.relex.photodraweeview, not served; a SimpleDraweeView of
 * Fresco, not served either), obfuscated names as the callers use them: an ImageView that shows its Fresco
 * hierarchy's drawable and, with the drawee matrix enabled, lets the Attacher zoom and pan it.
 * init = a(), update(imageWidth, imageHeight) = a(int, int), setPhotoUri(uri, context) = a(Uri, Context),
 * setImageURI(uri, callerContext) = a(Uri, Object), attacher's setOnLongClickListener = a(listener). */
package me.b.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.f.f_2;

public class h extends ImageView {

    private com.facebook.drawee.generic.a_2 hierarchy;
    private DraweeController controller;
    private Attacher attacher;
    private boolean enableDraweeMatrix = true;
    private int imageWidth = -1;
    private int imageHeight = -1;

    public h(Context context) {
        super(context);
        inflateHierarchy();
    }

    public h(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateHierarchy();
    }

    public h(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateHierarchy();
    }

    public h(Context context, com.facebook.drawee.generic.a_2 hierarchy) {
        super(context);
        setHierarchy(hierarchy);
        a();
    }

    private void inflateHierarchy() {
        setHierarchy(new com.facebook.drawee.generic.a_2(getResources()));
        a();
    }

    /** init(): the attacher becomes the touch listener. */
    protected void a() {
        if (attacher == null) {
            attacher = new Attacher(this);
        }
        setOnTouchListener(attacher);
    }

    public void setHierarchy(com.facebook.drawee.generic.a_2 hierarchy) {
        this.hierarchy = hierarchy;
        setImageDrawable(hierarchy.getTopLevelDrawable());
        if (controller != null) {
            controller.setHierarchy(hierarchy);
        }
    }

    public com.facebook.drawee.generic.a_2 getHierarchy() {
        return hierarchy;
    }

    public void setController(DraweeController controller) {
        if (this.controller != null && this.controller != controller) {
            this.controller.onDetach();
        }
        this.controller = controller;
        if (controller != null) {
            controller.setHierarchy(hierarchy);
            controller.onAttach(getContext());
        }
    }

    public DraweeController getController() {
        return controller;
    }

    /** No aspect ratio is ever set on these views. */
    public float getAspectRatio() {
        return 0f;
    }

    public void setEnableDraweeMatrix(boolean enable) {
        enableDraweeMatrix = enable;
        invalidate();
    }

    boolean isDraweeMatrixEnabled() {
        return enableDraweeMatrix;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    /** the attacher's setOnLongClickListener(listener) */
    public void a(OnLongClickListener listener) {
        attacher.setOnLongClickListener(listener);
    }

    /** update(imageWidth, imageHeight): a new image starts unzoomed. */
    public void a(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        attacher.reset();
    }

    public void setPhotoUri(Uri uri) {
        a(uri, (Context) null);
    }

    /** setPhotoUri(uri, context) */
    public void a(Uri uri, Context context) {
        a(uri, (Object) context);
    }

    /** setImageURI(uri, callerContext): loads the image and fits the zoom to its size. */
    public void a(Uri uri, Object callerContext) {
        setController(com.facebook.drawee.a.a.c_2.a().a(callerContext).a(uri).a(getController())
                .a(new com.facebook.drawee.controller.b_2<f_2>() {
                    @Override
                    public void a(String id, f_2 imageInfo, Animatable animatable) {
                        h.this.a(imageInfo.a(), imageInfo.b());
                    }
                }).k());
    }

    /** Where the image shows before zooming, or null while its size is unknown. */
    RectF getDisplayRect() {
        if (imageWidth <= 0 || imageHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Matrix base = hierarchy.getActualImageScaleType().getTransform(new Matrix(),
                new Rect(0, 0, getWidth(), getHeight()), imageWidth, imageHeight);
        RectF rect = new RectF(0, 0, imageWidth, imageHeight);
        base.mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller != null && controller.isRetryable()) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                controller.onClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (enableDraweeMatrix) {
            int save = canvas.save();
            canvas.concat(attacher.getDrawMatrix());
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
    }
}
