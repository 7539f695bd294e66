/*
 * Shows a row made of a "- 1" button, a number field with a "￥" label, a "+ 1" button and a "+ 10"
 * button, in the order initViews adds them. The amount is kept in hundredths, so the field shows
 * money / 100 as a whole number. Every change goes through setMoney, whether it comes from a
 * button, from typing or from outside. setMoney clamps negative values to 0, notifies the
 * ProgressCallback only when the value differs and rewrites the field only when its text differs.
 * Typing reaches onMoneyTextChanged through an Observable built by TextChangeOnSubscribe around a
 * TextWatcher.
 */
package com.elvitro.ilamp.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.ui.widget.listener.ProgressCallback;
import com.jakewharton.rxbinding.internal.Preconditions;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class MoneyInputView extends LinearLayout {
    /**
     * In hundredths: 100 means the field shows 1, and a button press of "+ 10" adds 1000.
     */
    private long money;
    private RoundButton minusOneButton;
    private RoundButton plusOneButton;
    private RoundButton plusTenButton;
    private EditText moneyEdit;
    /**
     * 1E9 hundredths, i.e. 10,000,000 whole units; the limit is checked only in
     * onMoneyTextChanged, not by the buttons or by setMoney.
     */
    private long maxMoney = (long) 1E9;
    private ProgressCallback changeListener;

    public MoneyInputView(Context context) {
        super(context);
        initViews(context);
    }

    public MoneyInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MoneyInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(21)
    public MoneyInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        if (!isInEditMode()) {
            minusOneButton = createButton(context, "- 1");
            moneyEdit = createMoneyEdit(context);
            plusOneButton = createButton(context, "+ 1");
            plusTenButton = createButton(context, "+ 10");

            // Starts at 1 unit (100). This runs before the text subscription exists, so writing
            // the first text does not feed back into onMoneyTextChanged.
            setMoney(100 * 1);

            Observable.create(new TextChangeOnSubscribe(moneyEdit)).subscribe(this::onMoneyTextChanged);
            plusOneButton.setOnClickListener(this::onPlusOneClick);
            plusTenButton.setOnClickListener(this::onPlusTenClick);
            minusOneButton.setOnClickListener(this::onMinusOneClick);
        }
    }

    /**
     * Each branch ends in setMoney. Empty text gives 0 and makes setMoney write "0" back. Text
     * with "." or an amount over the limit restores the current value. Otherwise "25" becomes
     * 2500. When setMoney rewrites the field, the nested event carries the new text, which then
     * matches and stops.
     */
    void onMoneyTextChanged(TextChangeEvent event) {
        String text = event.afterText;
        if (ValueUtils.isEmpty(text)) {
            setMoney(0);
        } else if (text.contains(".")) {
            setMoney(money);
        } else if (ValueUtils.toLong(text) * 100 > maxMoney) {
            AppUtils.showToast("金额超过最大限制");
            setMoney(money);
        } else {
            setMoney(ValueUtils.toLong(text) * 100);
        }
    }

    final void onPlusOneClick(View view) {
        setMoney(money + 100);
    }

    void onPlusTenClick(View view) {
        setMoney(money + 1000);
    }

    void onMinusOneClick(View view) {
        // Going below zero, e.g. 50 - 100, is clamped to 0 by setMoney.
        setMoney(money - 100);
    }

    private RoundButton createButton(Context context, String text) {
        RoundButton button = new RoundButton(context);
        button.setSolidColors(
                getResources().getColor(R.color.material_grey_500),
                getResources().getColor(R.color.material_grey_600),
                getResources().getColor(R.color.material_grey_600)
                );
        button.setCornerRadius(AppUtils.dp2px(4));
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.material_text_size_min));
        button.setGravity(Gravity.CENTER);
        int paddingValue = AppUtils.dp2px(4);
        int verticalPadding = AppUtils.dp2px(4);
        button.setPadding(paddingValue, verticalPadding, paddingValue,
                verticalPadding);
        button.setText(text);
        // The button is added at once, so the call order in initViews fixes the left-to-right
        // order. The cast below is valid because LinearLayout has just generated its own
        // LayoutParams for the child.
        addView(button);

        LayoutParams params = (LayoutParams) button.getLayoutParams();
        params.leftMargin = params.rightMargin = AppUtils.dp2px(4);
        return button;
    }

    private EditText createMoneyEdit(Context context) {

        int backgroundColor = getResources().getColor(R.color.material_blue_700);
        int radius = AppUtils.dp2px(4);

        GradientDrawable drawable = new GradientDrawable();
        //android默认的顶点顺序是左上角开始，到右上角，到右下角，然后左下角
        drawable.setColor(backgroundColor);
        // Eight values are the x and y radius for each of the four corners.
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});

        RelativeLayout container = new RelativeLayout(context);
        container.setBackgroundDrawable(drawable);
        container.setGravity(Gravity.CENTER);
        int padding = AppUtils.dp2px(4);

        EditText editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.WHITE);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.material_text_size_min));
        // The wide left padding keeps the digits clear of the "￥" label, which sits at the
        // container's top-left with no layout rules, under the same left edge.
        editText.setPadding(padding + getResources().getDimensionPixelSize(R.dimen.material_text_size_min) + padding,
                padding, padding * 2, padding);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setMinEms(3);
        editText.setGravity(Gravity.RIGHT);
        container.addView(editText);

        TextView unitView = new TextView(context);
        unitView.setPadding(padding, padding, padding, padding);
        unitView.setTextColor(Color.WHITE);
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.material_text_size_min));
        unitView.setText("￥ ");
        container.addView(unitView);

        addView(container);
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.dp2px(4);

        return editText;
    }

    /**
     * The field shows money / 100 while this.money keeps the full hundredths.
     */
    public void setMoney(long money) {
        if (money < 0) {
            money = 0;
        }
        if (money != this.money) {
            this.money = money;
            if (changeListener != null) {
                changeListener.onProgress(money);
            }
        }

        // The cast truncates: 250 becomes 2.5 and then "2", while money stays 250.
        String newText = String.valueOf((long) (this.money * 0.01));
        if (!newText.equals(moneyEdit.getText().toString())) {
            moneyEdit.setText(newText);
            // Keeps the cursor at the end after a programmatic rewrite.
            moneyEdit.setSelection(newText.length());
        }

        // Fallback that guarantees the field never stays empty after setMoney.
        if (ValueUtils.isEmpty(moneyEdit.getText().toString())) {
            moneyEdit.setText("0");
            moneyEdit.setSelection(newText.length());
        }
    }

    public long getMoney() {
        return money;
    }

    public void setOnMoneyChangeListener(ProgressCallback changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Pairs the text before and after one edit, as collected by the TextWatcher below.
     */
    static final class TextChangeEvent {
        String beforeText;
        String afterText;

        private TextChangeEvent() {
        }

        @Override public String toString() {
            return "TextChangeEvent{" +
                    "beforeText=" + beforeText +
                    ", afterText=" + afterText +
                    '}';
        }
    }

    private static final class TextChangeOnSubscribe implements Observable.OnSubscribe<TextChangeEvent> {
        final TextView textView;

        TextChangeOnSubscribe(TextView view) {
            this.textView = view;
        }

        @Override public void call(Subscriber<? super TextChangeEvent> subscriber) {
            subscribe(subscriber);
        }

        /**
         * Must be called on the UI thread (checkUiThread). beforeTextChanged starts an event, and
         * onTextChanged completes it and emits it only if the text really changed and the
         * subscriber is still subscribed. Unsubscribing removes the watcher on the main thread.
         */
        public void subscribe(final Subscriber<? super TextChangeEvent> subscriber) {
            Preconditions.checkUiThread();
            final TextWatcher watcher = new TextWatcher() {
                private TextChangeEvent pendingEvent;

                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    pendingEvent = new TextChangeEvent();
                    pendingEvent.beforeText = s.toString();
                }

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    pendingEvent.afterText = s.toString();
                    // Example: setText with identical content emits nothing, which is what ends
                    // the nested updates from setMoney.
                    if (!pendingEvent.beforeText.equals(pendingEvent.afterText) && !subscriber.isUnsubscribed()) {
                        subscriber.onNext(pendingEvent);
                    }
                }

                @Override public void afterTextChanged(Editable s) {
                }
            };
            textView.addTextChangedListener(watcher);

            subscriber.add(new MainThreadSubscription() {
                @Override protected void onUnsubscribe() {
                    textView.removeTextChangedListener(watcher);
                }
            });
        }
    }
}
