/*
 * Fills the HelpTipView strip with a portrait and an "n/total" counter for ForHelp items. Each
 * constructor calls initView after super, and initView calls addContentView, so both views exist
 * before any item is shown. showItem fills them, and notifySelectedChange passes moves made with
 * the buttons on to the listener.
 */
package com.elvitro.ilamp.ui.universal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.data.remote.model.ForHelp;
import com.elvitro.ilamp.ui.utils.ImageUtils;

/**
 * 地图下方的帮助者提示：显示当前选中的帮助者，左右切换到列表中的上一位、下一位
 */
public class ForHelpTipView extends HelpTipView<ForHelp> {
    private OnSelectedChangeListener listener;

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

    @Override
    protected void addContentView(Context context, int padding) {
        // The 50 dp portrait is square, and with weight 1 and width 0 the counter takes the rest
        // of the row.
        int size = AppUtils.dp2px(50.0F);
        portraitView = new ImageView(context);
        portraitView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(portraitView, new LayoutParams(size, size));

        indexView = new TextView(context);
        indexView.setPadding(padding, 0, padding, 0);
        addView(indexView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void notifySelectedChange(int index, ForHelp forHelp) {
        // Without a listener a move is not reported.
        if (listener != null) {
            listener.onSelectedChange(index, forHelp);
        }
    }

    @Override
    protected void showItem(int index, ForHelp forHelp) {
        ImageUtils.display(forHelp.getPortrait(), portraitView, -1, R.drawable.ic_default_user_portrait);
        // index is zero-based, so the second of five items shows "2/5".
        indexView.setText((index + 1) + "/" + data.size());
    }

    public interface OnSelectedChangeListener {
        void onSelectedChange(int index, ForHelp forHelp);
    }
}
