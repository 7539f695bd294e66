/* Stand-in for CharacterPickerView's OnOptionChangedListener (cn.jeesoft.widget.pickerview, not served),
 * obfuscated name as the callers use it. */
package cn.jeesoft.widget.pickerview;

public interface b_2 {
    /** onOptionChanged(option1, option2, option3) */
    void a(int option1, int option2, int option3);
}
