/* Stand-in for Support v4's android.support.v4.widget.SwipeRefreshLayout (support library not served): pulling
 * its content down (while the content is at its top) by more than 64dp starts refreshing and tells the
 * OnRefreshListener; while refreshing a spinner shows at the top. setRefreshing() only sets the state. */
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    private final ProgressBar spinner;
    private final int touchSlop;
    private final float triggerDistance;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing) spinner.bringToFront();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** The spinner takes the first colour of the scheme. */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(getContext().getColor(colorResIds[0])));
        }
    }

    private boolean canStartPull() {
        if (!isEnabled() || refreshing) return false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner) return !child.canScrollVertically(-1);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return ev.getY() - downY > touchSlop && canStartPull();
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canStartPull();
            case MotionEvent.ACTION_UP:
                if (ev.getY() - downY > triggerDistance && canStartPull()) {
                    setRefreshingAndNotify();
                }
                return true;
            default:
                return true;
        }
    }

    /** A pull does not go through setRefreshing, which subclasses may override. */
    private void setRefreshingAndNotify() {
        refreshing = true;
        spinner.setVisibility(VISIBLE);
        spinner.bringToFront();
        if (listener != null) listener.onRefresh();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
