/* Stand-in for PhotoDraweeView's Attacher (me.relex.photodraweeview, not served): the touch listener that zooms
 * (pinch, double tap) and pans (drag) a PhotoDraweeView through a matrix, and reports taps and long presses. */
package me.b.a;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class Attacher implements View.OnTouchListener {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final h view;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnViewTapListener viewTapListener;
    private View.OnLongClickListener longClickListener;

    Attacher(h view) {
        this.view = view;
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Nothing handles a fling here, so the image stops when the finger lifts, unlike
        // PhotoDraweeView's Attacher, which keeps it moving after a fling.
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                matrix.postTranslate(-distanceX, -distanceY);
                checkBounds();
                return true;
            }

            // Double tap here jumps at once between no zoom and a factor of 2, unlike
            // PhotoDraweeView, which animates through its medium, maximum and minimum scales in
            // turn.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() > 1f) {
                    reset();
                } else {
                    scaleBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(Attacher.this.view, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(Attacher.this.view);
                }
            }
        });
    }

    void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    Matrix getDrawMatrix() {
        return matrix;
    }

    void reset() {
        matrix.reset();
        view.invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!view.isDraweeMatrixEnabled()) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
        float applied = target / getScale();
        matrix.postScale(applied, applied, focusX, focusY);
        checkBounds();
    }

    /** Keeps the image on screen: centred while smaller than the view, edge to edge once larger. */
    private void checkBounds() {
        RectF rect = view.getDisplayRect();
        if (rect != null) {
            matrix.mapRect(rect);
            matrix.postTranslate(shift(rect.left, rect.right, view.getWidth()),
                    shift(rect.top, rect.bottom, view.getHeight()));
        }
        view.invalidate();
    }

    private static float shift(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
