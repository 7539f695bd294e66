package com.elvitro.ilamp.ui.universal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.data.remote.model.ForHelp;
import com.elvitro.ilamp.ui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图下方的帮助者提示：显示当前选中的帮助者，左右切换到列表中的上一位、下一位
 */
public class ForHelpTipView extends LinearLayout {
    private final List<ForHelp> data = new ArrayList<>();
    private int current = -1;
    private OnSelectedChangeListener listener;

    private TextView prevView;
    private TextView nextView;
    private ImageView portraitView;
    private TextView indexView;

    public ForHelpTipView(Context context) {
        super(context);
        initView(context);
    }

    public ForHelpTipView(Context context, AttributeSet attrs) {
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

        int size = AppUtils.dp2px(50.0F);
        portraitView = new ImageView(context);
        portraitView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(portraitView, new LayoutParams(size, size));

        indexView = new TextView(context);
        indexView.setPadding(padding, 0, padding, 0);
        addView(indexView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        nextView = new TextView(context);
        nextView.setText(">");
        nextView.setPadding(padding, 0, padding, 0);
        nextView.setOnClickListener(v -> moveTo(current + 1));
        addView(nextView);
    }

    /**
     * 设置可切换的帮助者，null 视为空列表；之前的选中项被清除
     */
    public void setData(List<ForHelp> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        current = -1;
    }

    /**
     * 显示列表中的某一位（如地图上点中的标记），不通知监听器
     */
    public void setCurrent(ForHelp forHelp) {
        int index = data.indexOf(forHelp);
        if (index >= 0) {
            show(index);
        }
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.listener = listener;
    }

    private void moveTo(int index) {
        if (index < 0 || index >= data.size() || index == current) {
            return;
        }
        show(index);
        if (listener != null) {
            listener.onSelectedChange(index, data.get(index));
        }
    }

    private void show(int index) {
        current = index;
        ForHelp forHelp = data.get(index);
        ImageUtils.display(forHelp.getPortrait(), portraitView, -1, R.drawable.ic_default_user_portrait);
        indexView.setText((index + 1) + "/" + data.size());
        prevView.setEnabled(index > 0);
        nextView.setEnabled(index < data.size() - 1);
    }

    public interface OnSelectedChangeListener {
        void onSelectedChange(int index, ForHelp forHelp);
    }
}
