/*
 * Bridges a caller to a recording screen: launch stores a static listener and opens this activity,
 * onCreate starts recording through RecordManager, and the outcome, or a start failure, reaches
 * that listener before the activity finishes and clears it.
 */
package com.valtetro.video.recorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.c.a.a.RecordException;
import com.c.a.a.RecordManager;
import com.c.a.a.RecordResult;

/**
 * 开始录制的
 * Activity
 */
public class LinkActivity extends Activity {

    static void launch(Activity context, RecordResultListener callback) {
        // Kept static because the new activity instance has no other link to its caller; launching
        // again before completion overwrites the earlier listener.
        LinkActivity.callback = callback;
        context.startActivity(new Intent(context, LinkActivity.class));
    }

    private static RecordResultListener callback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            RecordManager.startRecord(this, 100, false);

        } catch (RecordException e) {
            if (callback != null) { callback.onFailure(e); }
            callback = null;
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        RecordResult result = RecordManager.resultOf(data);
        if (callback != null) {
            // A missing result is reported as a failure, so the listener still gets exactly one
            // callback.
            if (result == null) {
                callback.onFailure(new RecordException("没有获取到录制结果"));
            } else {
                callback.onSuccess(result);
            }
        }
        callback = null;

        finish();
    }
}
