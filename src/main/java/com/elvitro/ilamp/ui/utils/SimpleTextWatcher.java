package com.elvitro.ilamp.ui.utils;

import android.text.TextWatcher;

/**
 * TextWatcher with no-op before/on-change callbacks, so subclasses only write afterTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
