/*
 * Abstract base whose start, stop and reset hooks do nothing unless overridden.
 */
package com.elvitro.ilamp.ui.widget.listener;

public abstract class SimpleListener {
    public void onStart() {
    }

    public void onStop() {
    }

    public void onReset() {
    }
}
