/* Stand-in for Fresco's drawee.drawable.ScalingUtils (not served), obfuscated names as the callers use them:
 * b_2 = ScaleType with a = FIT_XY, b = FIT_START, c = FIT_CENTER, d = FIT_END, e = CENTER, f = CENTER_INSIDE,
 * g_3 = CENTER_CROP. */
package com.facebook.drawee.drawable;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class n {

    /** ScaleType: how a child of the given size is placed in the parent bounds. */
    public enum b_2 {
        a, b, c, d, e, f, g_3;

        /** getTransform(outTransform, parentBounds, childWidth, childHeight) */
        public Matrix getTransform(Matrix out, Rect parent, int childWidth, int childHeight) {
            RectF src = new RectF(0, 0, childWidth, childHeight);
            RectF dst = new RectF(parent);
            float scaleX = parent.width() / (float) childWidth;
            float scaleY = parent.height() / (float) childHeight;
            out.reset();
            switch (this) {
                case a:
                    out.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                    break;
                case b:
                    out.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                    break;
                case c:
                    out.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                    break;
                case d:
                    out.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                    break;
                case e:
                    centerScaled(out, parent, childWidth, childHeight, 1f);
                    break;
                case f:
                    centerScaled(out, parent, childWidth, childHeight, Math.min(1f, Math.min(scaleX, scaleY)));
                    break;
                default:
                    centerScaled(out, parent, childWidth, childHeight, Math.max(scaleX, scaleY));
                    break;
            }
            return out;
        }

        private static void centerScaled(Matrix out, Rect parent, int childWidth, int childHeight, float scale) {
            out.setScale(scale, scale);
            out.postTranslate(parent.left + (parent.width() - childWidth * scale) / 2f,
                    parent.top + (parent.height() - childHeight * scale) / 2f);
        }
    }
}
