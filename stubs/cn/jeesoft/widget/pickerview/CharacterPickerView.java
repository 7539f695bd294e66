/* Stand-in for CharacterPickerView's CharacterPickerView (cn.jeesoft.widget.pickerview, not served): up to three
 * linked wheel columns; the second column lists the entries under the first column's choice, the third those
 * under the first two. setPicker = a(list, list, list). */
package cn.jeesoft.widget.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Collections;
import java.util.List;

public class CharacterPickerView extends LinearLayout {

    private final NumberPicker[] columns = new NumberPicker[3];
    private List<String> options1 = Collections.emptyList();
    private List<List<String>> options2;
    private List<List<List<String>>> options3;

    public CharacterPickerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < columns.length; i++) {
            NumberPicker column = new NumberPicker(context);
            column.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            column.setWrapSelectorWheel(false);
            addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            columns[i] = column;
        }
        columns[0].setOnValueChangedListener((picker, oldVal, newVal) -> fillColumn(1, 0));
        columns[1].setOnValueChangedListener((picker, oldVal, newVal) -> fillColumn(2, 0));
    }

    /** setPicker(options1, options2, options3): the later lists may be null for fewer columns. */
    public void a(List<String> options1, List<List<String>> options2, List<List<List<String>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        setValues(columns[0], options1, 0);
        fillColumn(1, 0);
    }

    /** setSelectOptions(option1, option2, option3) */
    void select(int option1, int option2, int option3) {
        setValues(columns[0], options1, option1);
        fillColumn(1, option2);
        fillColumn(2, option3);
    }

    int getSelected(int column) {
        return columns[column].getValue();
    }

    /** Fills a later column from the choices left of it, selecting the given row. */
    private void fillColumn(int column, int selection) {
        List<String> values = null;
        int first = columns[0].getValue();
        if (column == 1 && options2 != null && first < options2.size()) {
            values = options2.get(first);
        } else if (column == 2 && options3 != null && first < options3.size()) {
            List<List<String>> underFirst = options3.get(first);
            int second = columns[1].getValue();
            if (second < underFirst.size()) {
                values = underFirst.get(second);
            }
        }
        setValues(columns[column], values, selection);
        if (column == 1) {
            fillColumn(2, 0);
        }
    }

    private static void setValues(NumberPicker column, List<String> values, int selection) {
        if (values == null || values.isEmpty()) {
            column.setVisibility(View.GONE);
            column.setDisplayedValues(null);
            column.setMinValue(0);
            column.setMaxValue(0);
            return;
        }
        column.setVisibility(View.VISIBLE);
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(values.size() - 1);
        column.setDisplayedValues(values.toArray(new String[0]));
        column.setValue(Math.max(0, Math.min(selection, values.size() - 1)));
    }
}
