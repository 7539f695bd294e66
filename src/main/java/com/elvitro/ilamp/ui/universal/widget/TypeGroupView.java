/*
 * A ServiceTypeView that can tint its group name, and whose select and deselect map onto the
 * inherited expand and collapse.
 */
package com.elvitro.ilamp.ui.universal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.data.remote.model.UniversalTypeGroup;
import com.elvitro.ilamp.ui.universal.selection.ServiceTypeView;

/**
 * 服务类型分组控件，分组名按分组颜色显示
 */
public class TypeGroupView extends ServiceTypeView {

    public TypeGroupView(Context context) {
        super(context);
    }

    public TypeGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(UniversalTypeGroup group, int color) {
        // bind(group) runs first so the name view is filled before it is recoloured; color is a
        // colour value, not a resource id, because it goes straight to setTextColor.
        bind(group);
        ((TextView) findViewById(R.id.tv_groupname)).setTextColor(color);
    }

    /**
     * 选中：展开分组，通知选择事件
     */
    public void select() {
        expand();
    }

    /**
     * 取消选中：收起分组
     */
    public void deselect() {
        collapse();
    }
}
