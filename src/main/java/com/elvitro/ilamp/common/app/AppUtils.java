/*
 * Holds the process-wide Application and screen metrics, answers environment questions and posts
 * work to the main thread. init stores the Application and then computes the system-app flag and
 * display sizes, so getContext, the getters, dp2px, showToast and checkBeta all depend on init
 * having run first. showToast wraps its arguments in a ToastRunnable and hands it to runAsync,
 * whose RxJava chain maps it through RunnableFunc back into runTask on the main thread, where
 * showToastNow builds the toast. The emulator and process checks read Build fields and the
 * ActivityManager directly.
 */
package com.elvitro.ilamp.common.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.elvitro.ilamp.common.reflect.Reflect;

import java.io.File;
import java.util.List;

public final class AppUtils {
    /**
     * Set only by init, so getContext returns null before init and the other helpers that use it
     * throw.
     */
    private static Application application;
    private static boolean isBeta;
    private static boolean isSystemApp;

    /**
     * A null app is ignored, which leaves any earlier state unchanged.
     */
    public static void init(Application app) {
        if (app == null) {
            return;
        }

        AppUtils.application = app;

        initEnvironment();
    }

    private static void initEnvironment() {
        String sourceDir = application.getPackageResourcePath().toLowerCase();
        // The lowercased install path decides this: "/system/app/x.apk" counts as a system app,
        // while paths under /data/, /mnt/ or /storage/ do not.
        isSystemApp = !sourceDir.startsWith("/data/") && !sourceDir.startsWith("/mnt/") && !sourceDir.startsWith("/storage/");

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        // Dp sizes truncate pixels divided by density, e.g. 1080 px at density 3.0 gives 360 dp.
        widthDp = (int) (widthPixels / metrics.density);
        heightDp = (int) (heightPixels / metrics.density);
    }

    /**
     * Must run after init; the build counts as beta when the version name contains the lowercase
     * text "beta" (the check is case-sensitive).
     */
    public static void checkBeta() {
        // check if it is a beta application
        isBeta = getAppInfo(application).getVersionName().contains("beta");
    }

    public static Context getContext() {
        return application;
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isSystemApp() {
        return isSystemApp;
    }

    public static boolean isBeta() {
        return isBeta;
    }

    /**
     * just emits on subscription, and subscribeOn moves the subscription to the Android main
     * thread, so the runnable runs there later rather than on the caller's stack.
     */
    public static void runAsync(Runnable runnable) {
        rx.Observable.just(runnable)
                .map(RunnableFunc.getInstance())
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Always returns true because map needs a value to emit.
     */
    static Boolean runTask(Runnable runnable) {
        runnable.run();
        return true;
    }

    public static void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(String message, int duration) {
        runAsync(ToastRunnable.create(message, duration));
    }

    static void showToastNow(String message, int duration) {
        Toast.makeText(application, message, duration).show();
    }

    /**
     * Zero until init computes them, so dp2px returns 0 before init.
     */
    public static float density;
    public static int widthPixels;
    public static int heightPixels;
    public static int widthDp;
    public static int heightDp;

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    /**
     * Any exception from the library is swallowed and null is returned.
     */
    public static com.blankj.utilcode.utils.AppUtils.AppInfo getAppInfo(Context context) {
        com.blankj.utilcode.utils.AppUtils.AppInfo b = null;
        try {
            b = com.blankj.utilcode.utils.AppUtils.getAppInfo(context);
        } catch (Exception ignored) {
        }

        return b;
    }

    /**
     * Unchecked cast: a mismatched T fails with ClassCastException where the caller assigns the
     * result.
     */
    public static <T> T getSystemService(String name) {
        return (T) application.getSystemService(name);
    }

    public static void installApk(File target) {
        Intent intent = com.blankj.utilcode.utils.IntentUtils.getInstallAppIntent(target);
        application.startActivity(intent);
    }

    public static boolean isEmulator() {
        // The checks run in order, and each later one runs only when the earlier ones found
        // nothing.
        boolean checkProperty = Build.HARDWARE.startsWith("vbox");
        if (!checkProperty) {
            checkProperty = Build.MODEL.contains("sdk")
                    || Build.MODEL.equals("Genymotion")
                    || Build.MODEL.contains("- API ");
        }
        if (!checkProperty) {
            try {
                // Reads the ro.kernel.qemu property through Build's getString by reflection; a
                // value of "1" means emulator, and any reflection failure leaves the result false.
                checkProperty = "1".equals(Reflect.of(Build.class).call("getString", "ro.kernel.qemu").get());
            } catch (Exception ignored) {
            }
        }
        return checkProperty;
    }

    public static boolean isMainProcess(Context context) {
        // False when getProcessName returns null.
        return context.getPackageName().equals(getProcessName(context));
    }

    /**
     * Scans the running processes for this pid; returns null when the list is null or holds no
     * match.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> procInfo = am.getRunningAppProcesses();
        if (procInfo != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : procInfo) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }
}
