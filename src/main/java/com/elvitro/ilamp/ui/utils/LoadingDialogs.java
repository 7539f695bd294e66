/*
 * Keeps at most one shared indeterminate ProgressDialog in a static field. showLoading creates and
 * shows it only when none exists, and hideLoading cancels it and clears the field so the next
 * showLoading builds a fresh one.
 */
package com.elvitro.ilamp.ui.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.elvitro.ilamp.R;

/**
* Function：加载状态等待Dialog
 */
public class LoadingDialogs {
    private static ProgressDialog progressDialog;

    public static void showLoading(Context context, String message, boolean isCancelable) {
        // A second call while one is still held is ignored, including its new message and context.
        if (progressDialog == null) {
            progressDialog =  new ProgressDialog(context, R.style.loading_dialog);
            progressDialog.setCanceledOnTouchOutside(false);// 点击Dialog外部不消失
            progressDialog.setCancelable(isCancelable);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    public static void hideLoading() {
        // 隐藏加载中动画
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            progressDialog = null;
        }
    }
}
