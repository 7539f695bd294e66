/*
 * Exercises two custom widgets on a bare activity. The letter sidebar is measured, laid out and
 * drawn at a fixed size, then fed touches at chosen heights. The money input gets clicks on its
 * minus button and new texts while the test records what its listener hears. Amounts reach the
 * listener in hundredths, so typed text and reported numbers differ by a factor of 100.
 */
package com.elvitro.ilamp.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the friend list's letter sidebar and of the demand screens' amount field. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Only the action and y vary between touches; x stays 10, inside the sidebar's 40 px width.
     */
    private static MotionEvent touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, y, 0);
    }

    @Test
    public void sidebarReportsTheLetterAtTheTouchedHeight() {
        RelationshipSidebar sidebar = new RelationshipSidebar(activity, null);
        List<String> letters = new ArrayList<>();
        sidebar.setOnLetterChangeListener(letters::add);
        // Height 540: the letters fill 54..486, 16 px each ("A" from 54, "#" from 470).
        sidebar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        sidebar.layout(0, 0, 40, 540);
        // Measure, layout and draw all run before the first touch, so the sidebar has its 540 px
        // height when the touches arrive.
        sidebar.draw(new Canvas(Bitmap.createBitmap(40, 540, Bitmap.Config.ARGB_8888)));

        // y 5 is above 54, so it is clamped to the first letter and A is reported.
        sidebar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5));    // above the letters
        sidebar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100));  // row 2
        sidebar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 262));  // row 13
        sidebar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 462));  // row 25
        sidebar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 478));  // row 26
        // Below 486 the touch clamps to the last letter, and # is reported again even though it
        // did not change.
        sidebar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 530));  // below the letters
        sidebar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300));

        // Row is (y - 54) / 16 rounded down: 100 gives 2 (C), 262 gives 13 (N), 462 gives 25 (Z)
        // and 478 gives 26 (#); the release at 300 adds nothing.
        assertEquals(Arrays.asList("A", "C", "N", "Z", "#", "#"), letters);
    }

    @Test
    public void minusOneStopsAtZero() {
        MoneyInputView input = new MoneyInputView(activity);
        // 100 hundredths is 1, so one - 1 reaches exactly 0; setting it before the listener is
        // attached keeps it out of heard.
        input.setMoney(100);
        List<Long> heard = new ArrayList<>();
        input.setOnMoneyChangeListener(heard::add);

        View minusOne = button(input, "- 1");
        minusOne.performClick();
        minusOne.performClick();

        // The second click at zero neither goes below 0 nor reports again.
        assertEquals(Arrays.asList(0L), heard);
        assertEquals("0", editText(input).getText().toString());
    }

    @Test
    public void typedAmountAboveTheMaximumOrWithADotIsRefusedAndEmptyIsZero() {
        MoneyInputView input = new MoneyInputView(activity);
        input.setMoney(500);
        List<Long> heard = new ArrayList<>();
        input.setOnMoneyChangeListener(heard::add);
        EditText edit = editText(input);

        edit.setText("10000000");          // the largest amount: 10,000,000 (in hundredths 1E9)
        edit.setText("10000001");          // above it: refused, the last amount stays
        assertEquals("10000000", edit.getText().toString());
        edit.setText("12");
        edit.setText("12.5");              // a dot: refused
        assertEquals("12", edit.getText().toString());
        edit.setText("");                  // empty: 0
        assertEquals("0", edit.getText().toString());

        // Only accepted texts are reported, times 100: 10000000 gives 1000000000, 12 gives 1200
        // and empty gives 0. The refused texts and the starting 500 add nothing.
        assertEquals(Arrays.asList(1000000000L, 1200L, 0L), heard);
    }

    private static View button(ViewGroup parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Only direct children are searched, and the first TextView whose text equals the
            // label wins.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Depth-first search that returns the first EditText found, or null when there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
