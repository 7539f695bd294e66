/*
 * Captures a toast's message and duration so that showToast can pass the toast to runAsync and
 * have showToastNow build it on the main thread.
 */
package com.elvitro.ilamp.common.app;

final class ToastRunnable implements Runnable {
    private final String message;
    private final int duration;

    private ToastRunnable(String message, int duration) {
        this.message = message;
        this.duration = duration;
    }

    public static Runnable create(String message, int duration) {
        return new ToastRunnable(message, duration);
    }

    @Override
    public void run() {
        AppUtils.showToastNow(message, duration);
    }
}
