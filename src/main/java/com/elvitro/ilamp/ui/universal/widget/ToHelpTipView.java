package com.elvitro.ilamp.ui.universal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.data.remote.model.ToHelp;
import com.elvitro.ilamp.ui.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图下方的需求提示：显示当前选中的需求，左右切换到列表中的上一条、下一条，点击内容打开需求
 */
public class ToHelpTipView extends LinearLayout {
    private final List<ToHelp> data = new ArrayList<>();
    private int current = -1;
    private OnSelectedChangeListener selectedChangeListener;
    private OnItemClickListener itemClickListener;

    private TextView prevView;
    private TextView nextView;
    private TextView typeView;
    private TextView contentView;
    private TextView depositView;

    public ToHelpTipView(Context context) {
        super(context);
        initView(context);
    }

    public ToHelpTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtils.dp2px(10.0F);
        setPadding(padding, padding, padding, padding);

        prevView = new TextView(context);
        prevView.setText("<");
        prevView.setPadding(padding, 0, padding, 0);
        prevView.setOnClickListener(v -> moveTo(current - 1));
        addView(prevView);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        typeView = new TextView(context);
        contentView = new TextView(context);
        contentView.setMaxLines(2);
        depositView = new TextView(context);
        content.addView(typeView);
        content.addView(contentView);
        content.addView(depositView);
        content.setOnClickListener(v -> onContentClick());
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        nextView = new TextView(context);
        nextView.setText(">");
        nextView.setPadding(padding, 0, padding, 0);
        nextView.setOnClickListener(v -> moveTo(current + 1));
        addView(nextView);
    }

    /**
     * 设置可切换的需求，null 视为空列表；之前的选中项被清除
     */
    public void setData(List<ToHelp> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        current = -1;
    }

    /**
     * 显示列表中的某一条（如地图上点中的标记），不通知监听器
     */
    public void setCurrent(ToHelp toHelp) {
        int index = data.indexOf(toHelp);
        if (index >= 0) {
            show(index);
        }
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.selectedChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void onContentClick() {
        if (current >= 0 && itemClickListener != null) {
            itemClickListener.onItemClick(data.get(current));
        }
    }

    private void moveTo(int index) {
        if (index < 0 || index >= data.size() || index == current) {
            return;
        }
        show(index);
        if (selectedChangeListener != null) {
            selectedChangeListener.onSelectedChange(index, data.get(index));
        }
    }

    private void show(int index) {
        current = index;
        ToHelp toHelp = data.get(index);
        typeView.setText(toHelp.getTypeName());
        contentView.setText(toHelp.getContent());
        // 定金以元为单位，格式化时用分
        depositView.setText("￥ " + PriceFormatter.formatPlain(Math.round(toHelp.getDeposit() * 100)) + "元");
        prevView.setEnabled(index > 0);
        nextView.setEnabled(index < data.size() - 1);
    }

    public interface OnSelectedChangeListener {
        void onSelectedChange(int position, ToHelp toHelp);
    }

    public interface OnItemClickListener {
        void onItemClick(ToHelp toHelp);
    }
}
