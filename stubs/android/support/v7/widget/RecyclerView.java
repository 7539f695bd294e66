/* Stand-in for RecyclerView v7's android.support.v7.widget.RecyclerView (support library not served): no
 * recycling. It holds one ViewHolder per adapter item (created by onCreateViewHolder, bound by onBindViewHolder,
 * rebound on every adapter notification), lays them out in a line along its LayoutManager's orientation (vertical
 * without one), applies ItemDecoration offsets and drawing, and scrolls as a whole when dragged, telling its
 * OnScrollListeners. */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final State state = new State();
    private final int touchSlop;
    private int contentLength;
    private int laidOutCount = -1;
    private int scrollState = SCROLL_STATE_IDLE;
    private float lastX, lastY;
    private boolean binding, bindAgain;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override public void onChanged() {
            bindAll();
        }

        @Override public void onItemRangeChanged(int positionStart, int itemCount) {
            bindAll();
        }

        @Override public void onItemRangeInserted(int positionStart, int itemCount) {
            bindAll();
        }

        @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
            bindAll();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterAdapterDataObserver(observer);
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            // May set another adapter (a wrapper) in turn.
            adapter.onAttachedToRecyclerView(this);
        }
        bindAll();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** Only a size hint for the library's own optimisations; nothing to do here. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        setWillNotDraw(false);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public int getChildAdapterPosition(View child) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).itemView == child) return i;
        }
        return NO_POSITION;
    }

    /** Makes one holder per item, reusing the holder at the same position when its view type is the same. */
    @SuppressWarnings("unchecked")
    private void bindAll() {
        if (binding) {
            // A notification from inside a bind: run again once this round is done.
            bindAgain = true;
            return;
        }
        binding = true;
        try {
            do {
                bindAgain = false;
                int count = adapter == null ? 0 : adapter.getItemCount();
                for (int position = 0; position < count; position++) {
                    int type = adapter.getItemViewType(position);
                    ViewHolder holder = position < holders.size() ? holders.get(position) : null;
                    if (holder == null || holder.itemViewType != type) {
                        if (holder != null) removeView(holder.itemView);
                        holder = adapter.createViewHolder(this, type);
                        if (position < holders.size()) holders.set(position, holder);
                        else holders.add(holder);
                        addView(holder.itemView, position);
                    }
                    adapter.bindViewHolder(holder, position);
                }
                while (holders.size() > count) {
                    removeView(holders.remove(holders.size() - 1).itemView);
                }
            } while (bindAgain);
        } finally {
            binding = false;
        }
        requestLayout();
        invalidate();
    }

    private boolean isVertical() {
        return layoutManager == null || !layoutManager.canScrollHorizontally();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        state.itemCount = holders.size();
        Rect offsets = new Rect();
        int length = 0, breadth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.decor.setEmpty();
            for (ItemDecoration decoration : decorations) {
                offsets.setEmpty();
                decoration.getItemOffsets(offsets, child, this, state);
                lp.decor.left += offsets.left;
                lp.decor.top += offsets.top;
                lp.decor.right += offsets.right;
                lp.decor.bottom += offsets.bottom;
            }
            int horizontal = lp.leftMargin + lp.rightMargin + lp.decor.left + lp.decor.right;
            int verticalSpace = lp.topMargin + lp.bottomMargin + lp.decor.top + lp.decor.bottom;
            // Along the list an item takes the size it asks for; across it, the list's.
            int childWidthSpec = vertical ? getChildMeasureSpec(widthSpec, paddingWidth + horizontal, lp.width)
                    : lengthSpec(lp.width);
            int childHeightSpec = vertical ? lengthSpec(lp.height)
                    : getChildMeasureSpec(heightSpec, paddingHeight + verticalSpace, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            int along = vertical ? child.getMeasuredHeight() + verticalSpace : child.getMeasuredWidth() + horizontal;
            int across = vertical ? child.getMeasuredWidth() + horizontal : child.getMeasuredHeight() + verticalSpace;
            length += along;
            breadth = Math.max(breadth, across);
        }
        contentLength = length;
        setMeasuredDimension(resolveSize((vertical ? breadth : length) + paddingWidth, widthSpec),
                resolveSize((vertical ? length : breadth) + paddingHeight, heightSpec));
    }

    private static int lengthSpec(int size) {
        return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        int next = vertical ? getPaddingTop() : getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left, top;
            if (vertical) {
                left = getPaddingLeft() + lp.leftMargin + lp.decor.left;
                top = next + lp.topMargin + lp.decor.top;
                next = top + child.getMeasuredHeight() + lp.bottomMargin + lp.decor.bottom;
            } else {
                left = next + lp.leftMargin + lp.decor.left;
                top = getPaddingTop() + lp.topMargin + lp.decor.top;
                next = left + child.getMeasuredWidth() + lp.rightMargin + lp.decor.right;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        // Content may have shrunk below the scroll position.
        scrollBy(0, 0);
        if (laidOutCount != getChildCount()) {
            laidOutCount = getChildCount();
            // As the library does when the laid-out items change, so "load more" checks run.
            dispatchScrolled(0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(c, this, state);
        }
    }

    private int maxScroll() {
        return isVertical()
                ? Math.max(0, contentLength + getPaddingTop() + getPaddingBottom() - getHeight())
                : Math.max(0, contentLength + getPaddingLeft() + getPaddingRight() - getWidth());
    }

    /** Scrolls the whole content along the list's orientation, within its bounds. */
    @Override
    public void scrollBy(int x, int y) {
        boolean vertical = isVertical();
        int from = vertical ? getScrollY() : getScrollX();
        int to = Math.max(0, Math.min(from + (vertical ? y : x), maxScroll()));
        if (to == from) return;
        if (vertical) super.scrollTo(0, to);
        else super.scrollTo(to, 0);
        dispatchScrolled(vertical ? 0 : to - from, vertical ? to - from : 0);
    }

    @Override
    public void scrollTo(int x, int y) {
        scrollBy(x - getScrollX(), y - getScrollY());
    }

    @Override
    protected int computeVerticalScrollRange() {
        return isVertical() ? contentLength + getPaddingTop() + getPaddingBottom() : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return isVertical() ? super.computeHorizontalScrollRange() : contentLength + getPaddingLeft() + getPaddingRight();
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    private void setScrollState(int newState) {
        if (scrollState == newState) return;
        scrollState = newState;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, newState);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float moved = isVertical() ? e.getY() - lastY : e.getX() - lastX;
                if (Math.abs(moved) > touchSlop && maxScroll() > 0) {
                    lastX = e.getX();
                    lastY = e.getY();
                    setScrollState(SCROLL_STATE_DRAGGING);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = lastX - e.getX(), dy = lastY - e.getY();
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(isVertical() ? dy : dx) > touchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    scrollBy((int) dx, (int) dy);
                    lastX = e.getX();
                    lastY = e.getY();
                }
                return true;
            default:
                setScrollState(SCROLL_STATE_IDLE);
                return true;
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.itemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.position = position;
            onBindViewHolder(holder, position);
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) observer.onChanged();
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    /** Decides the orientation of the list. */
    public abstract static class LayoutManager {
        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static class State {
        int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        final Rect decor = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
