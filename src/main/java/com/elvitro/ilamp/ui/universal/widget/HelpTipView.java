/*
 * Base for a horizontal strip that steps through a list: a "<" button, content added by a
 * subclass, and a ">" button. data holds the items and current the shown index. setData resets
 * both, and setCurrent shows a given item without notifying. The buttons go through moveTo, which
 * shows the item and then calls notifySelectedChange. The base constructors build no views, so
 * each subclass must call initView from its own constructors.
 */
package com.elvitro.ilamp.ui.universal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvitro.ilamp.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图下方提示的共同部分：左右切换到列表中的上一项、下一项，中间的内容由子类添加和显示
 */
public abstract class HelpTipView<T> extends LinearLayout {
    /**
     * Shared with subclasses, which read it to format counters or to answer clicks on the item at
     * current.
     */
    protected final List<T> data = new ArrayList<>();
    /**
     * -1 means no item is shown; only show sets a real index.
     */
    protected int current = -1;

    private TextView prevView;
    private TextView nextView;

    public HelpTipView(Context context) {
        super(context);
    }

    public HelpTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Views are added as prev, content, next, so whatever addContentView adds sits between the two
     * buttons.
     */
    protected void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtils.dp2px(10.0F);
        setPadding(padding, padding, padding, padding);

        prevView = new TextView(context);
        prevView.setText("<");
        prevView.setPadding(padding, 0, padding, 0);
        prevView.setOnClickListener(v -> moveTo(current - 1));
        addView(prevView);

        addContentView(context, padding);

        nextView = new TextView(context);
        nextView.setText(">");
        nextView.setPadding(padding, 0, padding, 0);
        nextView.setOnClickListener(v -> moveTo(current + 1));
        addView(nextView);
    }

    /**
     * 在左右切换按钮之间加入内容
     */
    protected abstract void addContentView(Context context, int padding);

    /**
     * 显示第 index 项的内容
     */
    protected abstract void showItem(int index, T item);

    /**
     * 用户切换到第 index 项时通知监听器
     */
    protected abstract void notifySelectedChange(int index, T item);

    /**
     * 设置可切换的项，null 视为空列表；之前的选中项被清除
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Only the state is reset; the views are not redrawn until setCurrent or a button shows an
        // item.
        current = -1;
    }

    /**
     * 显示列表中的某一项（如地图上点中的标记），不通知监听器
     */
    public void setCurrent(T item) {
        // indexOf compares with equals, so an equal copy of an item also matches; an item not in
        // the list is ignored.
        int index = data.indexOf(item);
        if (index >= 0) {
            show(index);
        }
    }

    private void moveTo(int index) {
        // Stops at both ends and on the item already shown. With current at -1, "<" asks for -2
        // and is ignored, while ">" shows item 0.
        if (index < 0 || index >= data.size() || index == current) {
            return;
        }
        show(index);
        notifySelectedChange(index, data.get(index));
    }

    private void show(int index) {
        current = index;
        showItem(index, data.get(index));
        // With 3 items, index 0 disables "<" and index 2 disables ">"; a single item disables
        // both.
        prevView.setEnabled(index > 0);
        nextView.setEnabled(index < data.size() - 1);
    }
}
