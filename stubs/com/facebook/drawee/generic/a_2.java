/* Stand-in for Fresco's drawee.generic.GenericDraweeHierarchy (not served), obfuscated names as the callers use
 * them: setPlaceholderImage = b(Drawable) / a(int), setFailureImage = c(Drawable) / b(int),
 * setActualImageScaleType = a(ScaleType). Its top-level drawable shows the image once set, else the failure
 * image after a failure, else the placeholder, scaled by the scale type. */
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.n;

public class a_2 {

    private final Resources resources;
    private final RootDrawable topLevelDrawable = new RootDrawable();
    private Drawable placeholder;
    private Drawable failureImage;
    private Drawable image;
    private boolean failed;
    private n.b_2 scaleType = n.b_2.g_3;

    public a_2(Resources resources) {
        this.resources = resources;
    }

    /** setPlaceholderImage(drawable) */
    public void b(Drawable drawable) {
        placeholder = drawable;
        topLevelDrawable.invalidateSelf();
    }

    /** setPlaceholderImage(resId) */
    public void a(int resId) {
        b(resources.getDrawable(resId));
    }

    /** setFailureImage(drawable) */
    public void c(Drawable drawable) {
        failureImage = drawable;
        topLevelDrawable.invalidateSelf();
    }

    /** setFailureImage(resId) */
    public void b(int resId) {
        c(resources.getDrawable(resId));
    }

    /** setActualImageScaleType(scaleType) */
    public void a(n.b_2 scaleType) {
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            topLevelDrawable.invalidateSelf();
        }
    }

    public n.b_2 getActualImageScaleType() {
        return scaleType;
    }

    public Drawable getTopLevelDrawable() {
        return topLevelDrawable;
    }

    /** Back to the placeholder, as before a load. */
    public void reset() {
        image = null;
        failed = false;
        topLevelDrawable.invalidateSelf();
    }

    public void setImage(Drawable drawable) {
        image = drawable;
        failed = false;
        // The new layer shows at once in this stub; Fresco fades from the placeholder to the image
        // by default.
        topLevelDrawable.invalidateSelf();
    }

    public void setFailure() {
        image = null;
        failed = true;
        topLevelDrawable.invalidateSelf();
    }

    private Drawable currentLayer() {
        if (image != null) {
            return image;
        }
        return failed && failureImage != null ? failureImage : placeholder;
    }

    private class RootDrawable extends Drawable {
        private final Matrix matrix = new Matrix();

        @Override
        public void draw(Canvas canvas) {
            Drawable layer = currentLayer();
            if (layer == null) {
                return;
            }
            int width = layer.getIntrinsicWidth();
            int height = layer.getIntrinsicHeight();
            if (width <= 0 || height <= 0) {
                layer.setBounds(getBounds());
                layer.draw(canvas);
                return;
            }
            layer.setBounds(0, 0, width, height);
            int save = canvas.save();
            canvas.clipRect(getBounds());
            // Placeholder and failure image go through the actual image's scale type here; Fresco
            // gives them their own scale types, centre-inside by default.
            canvas.concat(scaleType.getTransform(matrix, getBounds(), width, height));
            layer.draw(canvas);
            canvas.restoreToCount(save);
        }

        /**
         * Alpha and colour filter are dropped in this stub, where Fresco's top-level drawable
         * passes them on to the layer it shows.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
