/*
 * Adapter whose rows are swipe-to-reveal items from the daimajia SwipeLayout library. It overrides
 * item view creation to wrap each row in a RelativeLayout holding a SwipeLayout, in which a
 * subclass-supplied menu is added before the inflated content, and it tags each part with a fixed
 * id. After the parent binds a row, onBindViewHolder registers rows of ordinary view types with a
 * SwipeItemRecyclerMangerImpl. Every SwipeItemMangerInterface method delegates to that same
 * manager.
 */
package com.elvitro.ilamp.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvitro.ilamp.R;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.List;

/**
 * Swipe 左滑菜单
 *
 * 子Item项布局
 *
 * @param <T> swipe Item 中填充到子Item项布局的数据
 */

public abstract class BaseSwipeAdapter<T> extends BaseRecyclerAdapter<T> implements
        com.daimajia.swipe.interfaces.SwipeAdapterInterface, com.daimajia.swipe.interfaces.SwipeItemMangerInterface {

    /**
     * Created with this adapter, this manager holds the open state for all rows and backs every
     * swipe method below.
     */
    private com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl swipeItemManager = new com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl(this);

    public BaseSwipeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected View a(int layoutResId, ViewGroup parent) {
        // Row tree: RelativeLayout, then SwipeLayout, then the LinearLayout menu followed by the
        // content view.
        RelativeLayout swipeItemLayout = new RelativeLayout(getAppContext());
        SwipeLayout swipeLayout = new SwipeLayout(getAppContext());
        // getSwipeLayoutResourceId returns this same id, and the manager uses it to find the
        // SwipeLayout inside a row.
        swipeLayout.setId(R.id.id_widget_swipe_root);
        swipeItemLayout.addView(swipeLayout);
        // Layout params exist only after addView, so each child is sized after it is added. Here
        // the SwipeLayout fills the row.
        ViewGroup.LayoutParams rlLP = swipeLayout.getLayoutParams();
        rlLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rlLP.height = ViewGroup.LayoutParams.MATCH_PARENT;


        LinearLayout menu = new LinearLayout(getAppContext());
        menu.setOrientation(LinearLayout.HORIZONTAL);
        menu.setId(R.id.id_widget_swipe_menu);
        View menuLayout = createMenuView(getAppContext());
        menu.addView(menuLayout);
        ViewGroup.LayoutParams menuLP = menuLayout.getLayoutParams();
        menuLP.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        menuLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The menu is added before the content, and SwipeLayout treats its last child as the
        // surface that slides. The content therefore covers the menu until it is swiped.
        swipeLayout.addView(menu);
        ViewGroup.LayoutParams menuLayoutLp = menu.getLayoutParams();
        menuLayoutLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        menuLayoutLp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // 子Item的内容布局
        View content = e.inflate(layoutResId, swipeLayout, false);
        // The content is inflated with swipeLayout as parent but not attached, so its XML layout
        // params are kept when it is added on the next line.
        content.setId(R.id.id_widget_swipe_content);
        swipeLayout.addView(content);

        // The outer RelativeLayout, not the SwipeLayout, becomes the item view.
        return swipeItemLayout;
    }

    /**
     * 用于创建Item 左滑菜单的样式
     *
     * @return
     */
    protected abstract View createMenuView(Context context);

    /**
     * 为普通 Item 绑定左滑状态
     *
     * @param viewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Parent binding runs first, so the row's data is in place before its swipe state is
        // applied.
        super.onBindViewHolder(viewHolder, position);
        // 特殊视图类型不绑定左滑
        switch (viewHolder.getItemViewType()) {
            case 273:
            case 546:
            case 819:
            case 1365:
                break;
            default:
                // The manager is keyed by layout position minus g(). For example, a layout
                // position of 5 with g() returning 1 binds as index 4.
                int pos = viewHolder.getLayoutPosition() - g();
                swipeItemManager.bindView(viewHolder.itemView, pos);
                break;
        }
    }

    /**
     * 返回左滑布局的 id
     * @param position
     * @return
     */
    @Override
    public final int getSwipeLayoutResourceId(int position) {
        // Final, so subclasses cannot point the manager at a view other than the SwipeLayout built
        // in a(int, ViewGroup).
        return R.id.id_widget_swipe_root;
    }

    /**
     * 关闭打开的左滑菜单
     */
    public final void closeAllItems() {
        swipeItemManager.closeAllItems();
    }

    // The rest of SwipeItemMangerInterface: the item manager takes only an adapter that implements it.
    @Override
    public void openItem(int position) {
        swipeItemManager.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        swipeItemManager.closeItem(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        swipeItemManager.closeAllExcept(layout);
    }

    @Override
    public List<Integer> getOpenItems() {
        return swipeItemManager.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return swipeItemManager.getOpenLayouts();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        swipeItemManager.removeShownLayouts(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return swipeItemManager.isOpen(position);
    }

    @Override
    public Attributes.Mode getMode() {
        // The mode decides whether several rows may stay open at once. It lives in the manager,
        // not the adapter.
        return swipeItemManager.getMode();
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        swipeItemManager.setMode(mode);
    }
}
