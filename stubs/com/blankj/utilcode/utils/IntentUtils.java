/* Stand-in for AndroidUtilCode 1.x's IntentUtils (com.blankj:utilcode 1.x, not served): only the
   member the app calls. */
package com.blankj.utilcode.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class IntentUtils {
    private IntentUtils() {
    }

    /**
     * An ACTION_VIEW intent for the APK file, startable from a non-Activity context.
     */
    public static Intent getInstallAppIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
