/* Stand-in for the VoIP call plug-in's CallLog (not served): a plain stand-in writing to the Android log. */
package com.valtetro.call.audio.core;

import android.util.Log;

public final class CallLog {
    private static final String TAG = "CallLog";

    private CallLog() {
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
