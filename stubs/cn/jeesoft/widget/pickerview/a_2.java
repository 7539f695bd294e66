/* Stand-in for CharacterPickerView's CharacterPickerWindow (cn.jeesoft.widget.pickerview, not served),
 * obfuscated name as the callers use it: a PopupWindow holding the picker and an OK button that reports the
 * chosen rows and closes. getPickerView = a(), setSelectOptions = a(int, int, int),
 * setOnoptionsSelectListener = a(listener). */
package cn.jeesoft.widget.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class a_2 extends PopupWindow {

    private final CharacterPickerView pickerView;
    private b_2 listener;

    public a_2(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> confirm());
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.gravity = Gravity.END;
        content.addView(ok, okParams);
        pickerView = new CharacterPickerView(context);
        content.addView(pickerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /** getPickerView() */
    public CharacterPickerView a() {
        return pickerView;
    }

    /** setSelectOptions(option1, option2, option3) */
    public void a(int option1, int option2, int option3) {
        pickerView.select(option1, option2, option3);
    }

    /** setOnoptionsSelectListener(listener) */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    private void confirm() {
        if (listener != null) {
            listener.a(pickerView.getSelected(0), pickerView.getSelected(1), pickerView.getSelected(2));
        }
        dismiss();
    }
}
