/*
 * Builds a collapsible section for one UniversalTypeGroup: a name row and a toggle that show or
 * hide a grid of check boxes, three per row, one per type. Clicks on the name row replay the
 * toggle click. A change in the toggle's checked state shows or hides the grid and, when the grid
 * opens, reports the group and current selection to the SelectTypeListener. Each box carries its
 * UniversalType as its tag. Checking a box adds its type to selectedTypes up to maxSelect and
 * unchecking removes it, and the listener is told after each change. bind appends to the grid
 * without clearing it, so a second call adds a second set of boxes.
 */
package com.elvitro.ilamp.ui.universal.selection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.data.remote.model.UniversalType;
import com.elvitro.ilamp.data.remote.model.UniversalTypeGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务类型控件
 */
public class ServiceTypeView extends LinearLayout {
    
private TextView groupNameView;
    private ToggleButton toggle;
    private LinearLayout typesLayout;
    private LinearLayout typesContentLayout;
    private TextView tipsView;

    /**
     * Set by bind and null until then, so opening the group before bind reports a null group.
     */
    private UniversalTypeGroup typeGroup;
    private SelectTypeListener listener;
    /**
     * Shared by reference: the listener gets this same list, so its contents change as boxes are
     * toggled.
     */
    private List<UniversalType> selectedTypes = new ArrayList<UniversalType>();
    /**
     * With the limit of 3, a fourth box that is checked is unchecked again at once.
     */
    private int maxSelect = 3; // 可选 最大数量

    public ServiceTypeView(Context context) {
        super(context);
        this.initView(context);
    }

    public ServiceTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public ServiceTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    /**
     * Inflates with attachToRoot false and adds the layout itself at the end, keeping the child
     * references found before it is attached.
     */
    private void initView(Context context) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_universal_select_service_type, this, false);

        // 控件集合初始化
        groupNameView = (TextView) view.findViewById(R.id.tv_groupname);
        toggle = (ToggleButton) view.findViewById(R.id.tglbtn_onoff);
        typesLayout = (LinearLayout) view.findViewById(R.id.layout_types);
        typesContentLayout = (LinearLayout) view.findViewById(R.id.layout_types_content);
        tipsView=(TextView)view.findViewById(R.id.layout_types_tips);
        // Must run before the findViewById call below, which searches this view's children for the
        // name row.
        this.addView(view);

        // 控件事件绑定
        findViewById(R.id.layout_groupname).setOnClickListener(GroupNameClickListener.create(this));
        toggle.setOnClickListener(ToggleClickListener.create(this));
        toggle.setOnCheckedChangeListener(GroupCheckedChangeListener.create(this));

        // 当前控件展开状态为 收缩
        typesLayout.setVisibility(GONE);
        // The toggle starts unchecked, so this call fires no change callback; that is why the grid
        // is hidden directly just above.
        toggle.setChecked(false);
    }

    /**
     * performClick flips the toggle and then runs its click listener, so tapping the name goes
     * through the same path as tapping the toggle.
     */
    void onGroupNameClick(View view) {
        // 按钮 点击
        this.toggle.performClick();
    }

    /**
     * Runs after the click has already flipped the toggle. If the click turned it off, it is
     * checked again, so a user click can open the group but not close it. The off and on changes
     * each fire onGroupCheckedChanged, which hides and reshows the grid and reports the group and
     * selection again.
     */
    void onToggleClick(View view) {
        if (!toggle.isChecked()) {
            this.toggle.setChecked(true);
            // 暂时没有 提示
            AppUtils.showToast("");
        }
    }

    /**
     * Called only when the state really changes. Opening reports the group first, then the current
     * selection, which may be empty. Closing hides the grid, keeps the selection and tells the
     * listener nothing.
     */
    final void onGroupCheckedChanged(CompoundButton widget, boolean checked) {
        if (checked) {
            typesLayout.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onGroupSelected(typeGroup);
                listener.onTypesSelected(selectedTypes);
            }
        } else {
            typesLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置选择事件
     */
    public void setOnSelectTypeListener(SelectTypeListener listener) {
        this.listener = listener;
    }

    public UniversalTypeGroup getTypeGroup() {
        return this.typeGroup;
    }

    // 展开 类型控件
    public void expand() {
        // Goes through the toggle, so the change handler shows the grid and notifies the listener
        // just as a tap would; nothing happens if the group is already open.
        toggle.setChecked(true);
    }

    // 收缩 类型控件
    public void collapse() {
        // Hides the grid through the change handler; checked types stay selected, and the listener
        // is not told.
        toggle.setChecked(false);
    }

    /**
     * Adds the whole inflated row to the content layout, but returns its inner layout_types_line
     * container, which is where boxes go.
     */
    private ViewGroup createTypeRow(Context context) {
        // 服务类型 行布局
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_universal_select_service_type_item_layout, this, false);

        ViewGroup result = (ViewGroup) view.findViewById(R.id.layout_types_line);
        typesContentLayout.addView(view);

        return result;
    }

    /**
     * Adds the inflated item to the given row and returns the check box inside it; row must not be
     * null.
     */
    private CheckBox createTypeCheckBox(Context context, ViewGroup row) {
        // 服务类型 具体项目布局
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_universal_select_service_type_item_view, this, false);

        CheckBox result = (CheckBox) view.findViewById(R.id.cb_type);
        row.addView(view);

        return result;
    }

    /**
     * The group, its name and its type list must be non-null. No boxes are checked here, so
     * selectedTypes is left as it was.
     */
    public void bind(UniversalTypeGroup group) {
        this.typeGroup = group;

        String groupName = group.getName();
        if (!groupName.endsWith(""))
            groupName += "";
        
        // 大类
        this.groupNameView.setText(groupName);
        // 提示语
        this.tipsView.setText("" + groupName + "");

        List<UniversalType> types = group.getTypes();
        Context context = getContext();
        CheckBox box;
        ViewGroup row = null;

        for (int i = 0; i < types.size(); i++) {
            // 每行 可放 3 个 复选框
            UniversalType type = types.get(i);
            // Starts a new row at indexes 0, 3, 6 and so on, so 7 types give rows of 3, 3 and 1.
            // Because i starts at 0, row is set before the first box is added.
            if (i % 3 == 0) {
                row = this.createTypeRow(context);
            }

            box = this.createTypeCheckBox(context, row);  // 具体服务类型
            box.setText(type.getName());

            // The listener goes on before the tag is set, but nothing checks the box in between.
            // onTypeCheckedChanged reads that tag, so both must be in place before the user can
            // toggle the box.
            box.setOnCheckedChangeListener(TypeCheckedChangeListener.create(this));
            box.setTag(type);
        }
    }

    void onTypeCheckedChanged(CompoundButton widget, boolean checked) {
        // The tag set in bind; every box created there has one.
        UniversalType type = (UniversalType) widget.getTag();

        // 选中
        if (checked) {
            // With 3 already selected, checking another box rejects it and unchecks it. That
            // uncheck calls back here with checked false and removes a type that was never added,
            // so the list stays at 3 and the listener is told once more.
            if (selectedTypes.size() >= maxSelect) {
                AppUtils.showToast("");
                widget.setChecked(false);
                return;
            }

            // Types are kept in the order they were checked. No duplicate check is needed, because
            // the callback fires with true only when a box goes from unchecked to checked.
            selectedTypes.add(type);
        } else {
            // 未选中
            selectedTypes.remove(type);
        }

        // 通知选中的类型
        if (listener != null) {
            listener.onTypesSelected(selectedTypes);
        }
    }
}
