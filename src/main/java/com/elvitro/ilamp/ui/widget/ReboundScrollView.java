/*
 * Lets the single child be pulled past the top or bottom edge at half the finger distance, then
 * slide back on release. onLayout records the child's laid-out rectangle as its rest position.
 * dispatchTouchEvent tracks whether the gesture started at an edge and moves the child with
 * layout() while it is pulled outward. On release or cancel it restores the child and animates the
 * return. Every event still goes to ScrollView afterwards, so normal scrolling is unchanged.
 */
package com.elvitro.ilamp.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

//到达顶部或底部时内容可继续拖动，松手后回弹到原位置
public class ReboundScrollView extends ScrollView {
    /**
     * Rest position of the child, refreshed after every layout and used both as the drag base and
     * the return target.
     */
    private Rect contentRect = new Rect();
    private View content;

    private boolean atTop = false;
    private boolean atBottom = false;

    private float touchStartY;
    private boolean dragging = false;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is tracked; with no child, content stays null and touches fall
        // straight through to ScrollView.
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (content != null) {
            //记录每次layout发生后的内容区域位置
            contentRect.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled;

        if (content == null) {
            handled = super.dispatchTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    atTop = isAtTop();
                    atBottom = isAtBottom();
                    touchStartY = ev.getY();
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        // The child is laid out back at the rest rectangle at once, while the 300
                        // ms animation draws the slide from the dragged position.
                        TranslateAnimation localAnimation = new TranslateAnimation(0.0F, 0.0F, content.getY(), contentRect.top);
                        localAnimation.setDuration(300L);
                        content.startAnimation(localAnimation);
                        content.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
                        atTop = false;
                        atBottom = false;
                        dragging = false;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // The gesture started away from both edges: the start point and edge state are
                    // refreshed on each move, so the pull is measured from where an edge is first
                    // reached.
                    if (!atTop && !atBottom) {
                        touchStartY = ev.getY();
                        atTop = isAtTop();
                        atBottom = isAtBottom();
                        break;
                    }
                    // Example: at the top, dragging down 100 px gives offset 100, which is halved
                    // to 50, so the child moves down 50 px.
                    int offset = (int) (ev.getY() - touchStartY);
                    // Both flags are true when the content is no taller than the view, so pulling
                    // either way is allowed.
                    if ((atTop && offset > 0) || (atBottom && offset < 0) || (atBottom && atTop)) {
                        //这里*0.5就相当于,下拉时给阻力
                        offset *= 0.5F;
                        content.layout(
                                contentRect.left,
                                contentRect.top + offset,
                                contentRect.right,
                                offset + contentRect.bottom
                        );
                        dragging = true;
                    }
                    break;
            }
            handled = super.dispatchTouchEvent(ev);
        }

        return handled;
    }

    @SuppressLint("NewApi")
    private boolean isAtTop() {
        // Also true when the content bottom is above the view bottom, e.g. content 300 high in a
        // 500 high view with scrollY 0.
        return getScrollY() == 0 || content.getHeight() < getHeight() + getScrollY();
    }

    @SuppressLint("NewApi")
    private boolean isAtBottom() {
        // True once the visible bottom (height + scrollY) reaches the content height.
        return content.getHeight() <= getHeight() + getScrollY();
    }
}
