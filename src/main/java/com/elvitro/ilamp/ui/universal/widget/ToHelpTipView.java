/*
 * Shows a ToHelp in the HelpTipView strip as three stacked lines: type name, content of at most
 * two lines, and deposit. A step made with the buttons reports the new index and item to the
 * selection listener. A tap on the content area hands the item shown to the click listener.
 */
package com.elvitro.ilamp.ui.universal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvitro.ilamp.data.remote.model.ToHelp;
import com.elvitro.ilamp.ui.utils.PriceFormatter;

/**
 * 地图下方的需求提示：显示当前选中的需求，左右切换到列表中的上一条、下一条，点击内容打开需求
 */
public class ToHelpTipView extends HelpTipView<ToHelp> {
    private OnSelectedChangeListener selectedChangeListener;
    private OnItemClickListener itemClickListener;

    private TextView typeView;
    private TextView contentView;
    private TextView depositView;

    public ToHelpTipView(Context context) {
        // initView runs here, after super, and its call to addContentView creates the type,
        // content and deposit views that showItem writes to.
        super(context);
        initView(context);
    }

    public ToHelpTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    protected void addContentView(Context context, int padding) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        typeView = new TextView(context);
        contentView = new TextView(context);
        contentView.setMaxLines(2);
        depositView = new TextView(context);
        content.addView(typeView);
        content.addView(contentView);
        content.addView(depositView);
        // The listener is on the container, so all three lines act as one tap target.
        content.setOnClickListener(v -> onContentClick());
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.selectedChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void onContentClick() {
        // current is -1 before any item is shown and again after setData, so a tap then does
        // nothing.
        if (current >= 0 && itemClickListener != null) {
            itemClickListener.onItemClick(data.get(current));
        }
    }

    @Override
    protected void notifySelectedChange(int index, ToHelp toHelp) {
        if (selectedChangeListener != null) {
            selectedChangeListener.onSelectedChange(index, toHelp);
        }
    }

    @Override
    protected void showItem(int index, ToHelp toHelp) {
        // For the deposit line below, 12.5 becomes Math.round(1250.0), which is 1250, before
        // formatting; rounding instead of truncating keeps a value just under a whole number from
        // losing one.
        typeView.setText(toHelp.getTypeName());
        contentView.setText(toHelp.getContent());
        // 定金以元为单位，格式化时用分
        depositView.setText("￥ " + PriceFormatter.formatPlain(Math.round(toHelp.getDeposit() * 100)) + "元");
    }

    public interface OnSelectedChangeListener {
        void onSelectedChange(int position, ToHelp toHelp);
    }

    public interface OnItemClickListener {
        void onItemClick(ToHelp toHelp);
    }
}
