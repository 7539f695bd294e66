/*
 * Holds the process-wide Application and derived device state in static fields. init(Application)
 * must run first, because nearly every method here dereferences the static application field. init
 * works out the channel from the install path, caches display metrics for dp2px and the screen
 * fields, and registers ActivityLifecycleTracker, which the top-activity helpers then query.
 * updateChannel must come after init, since it reads the package version through getAppInfo. The
 * toast helpers go through runAsync, which emits the runnable into an rx Observable mapped by
 * BackgroundScheduler.get() and subscribed on the Android main thread.
 */
package com.elvitro.ilamp.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.elvitro.ilamp.common.reflect.Reflect;

import java.io.File;
import java.util.List;

public final class AppUtils {
    /**
     * Stays 1 until init replaces it with the display density, so dp2px(10) returns 10 before
     * init.
     */
    public static float density = 1;
    @SuppressLint("StaticFieldLeak")
    private static Application application;
    /**
     * Starts as Stable; initAppState can set UnitTest, and updateChannel can set Beta.
     */
    private static VersionChannel channel = VersionChannel.Stable;

    /**
     * Assigned only in initAppState, so these keep the default display size and orientation from
     * init time.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int screenWidthDp;
    public static int screenHeightDp;

    /**
     * A null app is ignored, leaving all state unset; each call with a non-null app runs
     * initAppState again, including another registration of the lifecycle callbacks.
     */
    public static void init(Application app) {
        if (app != null) {
            application = app;
            initAppState();
        }
    }

    private static void initAppState() {
        //版本渠道
        String appPath = application.getPackageResourcePath().toLowerCase();
        // The path is lowercased first, so a mixed-case prefix still matches;
        // "/data/app/x/base.apk" counts as a device install, while any path outside the three
        // prefixes is classed as a unit test.
        boolean isUnitTest = !(appPath.startsWith("/data/") || appPath.startsWith("/mnt/") || appPath.startsWith("/storage/"));
        if (isUnitTest) {
            channel = VersionChannel.UnitTest;
        }
        //获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        density = dm.density;

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The cast truncates: 1080 px at density 3.0 gives 360 dp, but at 2.75 it gives 392.7,
        // which becomes 392.
        screenWidthDp = (int) (screenWidth / dm.density);
        screenHeightDp = (int) (screenHeight / dm.density);
        //注册Activity监听
        application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
    }

    public static void updateChannel() {
        // A versionName starting with "beta" promotes the channel to Beta unless it is UnitTest;
        // nothing here moves Beta back to Stable.
        if (getAppInfo(application).getVersionName().startsWith("beta") && channel != VersionChannel.UnitTest) {
            channel = VersionChannel.Beta;
        }
    }

    /**
     * 获取APP的Context
     *
     * @return
     */
    public static Context getContext() {
        return application;
    }

    // -------------------------------------------------------------------------------------------
    // ****************************************APP相关参数********************************************
    // -------------------------------------------------------------------------------------------

    public static Context getAppContext() {
        return getContext();
    }

    /**
     * Returns ctx itself when it is already the Application, otherwise its application context.
     */
    public static Application toApplication(Context ctx) {
        if (ctx instanceof Application) {
            return (Application) ctx;
        }
        return (Application) ctx.getApplicationContext();
    }

    public static VersionChannel getChannel() {
        return channel;
    }

    /**
     * 是否是调试版
     *
     * @return
     */
    public static boolean isDebug() {
        return channel == VersionChannel.Debug;
    }

    /**
     * 是否是单元测试版
     *
     * @return
     */
    public static boolean isUnitTest() {
        return channel == VersionChannel.UnitTest;
    }

    /**
     * 是否Beta版本
     *
     * @return
     */
    public static boolean isBeta() {
        return channel == VersionChannel.Beta;
    }

    /**
     * 是否Stable版本
     *
     * @return
     */
    public static boolean isStable() {
        return channel == VersionChannel.Stable;
    }

    public static boolean isActivityVisible() {
        return ActivityLifecycleTracker.getInstance().isActivityVisible();
    }

    public static Activity getTopActivity() {
        return ActivityLifecycleTracker.getInstance().getTopActivity();
    }

    public static void finishTopActivity() {
        ActivityLifecycleTracker.getInstance().finishTopActivity();
    }

    public enum VersionChannel {
        Debug, Beta, UnitTest, Stable
    }

    /**
     * 跳转页面
     *
     * @param clazz
     */
    public static void startActivity(Class<? extends Activity> clazz) {
        LogUtils.d(getTopActivity());
        // Launching from the tracked top activity means no FLAG_ACTIVITY_NEW_TASK is added; the
        // application is only the package context of the Intent.
        getTopActivity().startActivity(new Intent(application, clazz));
    }

    /**
     * 异步执行
     */
    public static void runAsync(Runnable runnable) {
        // subscribeOn puts the subscription, and with it the emission and the map step, on the
        // main-thread scheduler; subscribe() with no arguments discards the mapped value.
        rx.Observable.just(runnable)
                .map(BackgroundScheduler.get())
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 执行Runnable，并且返回true
     */
    static Boolean runAndReturnTrue(Runnable runnable) {
        // Runs on the calling thread; an exception from the runnable propagates before true is
        // returned.
        runnable.run();
        return true;
    }

    /**
     * 弹出短时提示信息框(String的消息)
     *
     * @param msg
     */
    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 弹出提示信息框(String的消息)
     *
     * @param msg
     * @param duration
     */
    public static void showToast(String msg, int duration) {
        // Goes through runAsync so a caller on any thread ends up showing the toast on the
        // main-thread path, where Toast has to be created.
        runAsync(() -> showToastInternal(msg, duration));
    }

    private static void showToastInternal(String msg, int duration) {
        Toast.makeText(application, msg, duration).show();
    }

    /**
     * 弹出提示信息框(resource的消息)
     *
     * @param resId    消息
     * @param duration 时间
     */
    public static void showToast(int resId, int duration) {
        runAsync(() -> showToastInternal(resId, duration));
    }

    private static void showToastInternal(int resId, int duration) {
        Toast.makeText(application, resId, duration).show();
    }

    public static int dp2px(float dpValue) {
        // Adding 0.5 before truncation rounds positive values half up: 10 dp at 2.75 is 27.5 + 0.5
        // = 28.0, giving 28; negative inputs round toward zero instead.
        return (int) (dpValue * density + 0.5f);// 四舍五入
    }

    /**
     * Any exception from the library call is swallowed and null is returned, so callers must check
     * for null.
     */
    public static com.blankj.utilcode.utils.AppUtils.AppInfo getAppInfo(Context context) {
        try {
            return com.blankj.utilcode.utils.AppUtils.getAppInfo(context);
        } catch (Exception ignored) {
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getSystemService(String serviceName) {
        return (T) application.getSystemService(serviceName);
    }

    /**
     * 安装apk
     *
     * @param file
     */
    public static void installApk(File file) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from the application context rather than from an
        // Activity.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String type;
        // From N onward the type comes from a MimeTypeMap lookup of "apk", which can return null;
        // older versions use the fixed package-archive type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
        } else {
            type = "application/vnd.android.package-archive";
        }
        install.setDataAndType(Uri.fromFile(file), type);
        try {
            application.startActivity(install);
        } catch (Exception ignored) {
            // Any launch failure, such as no activity handling the Intent, shows this toast
            // instead of crashing.
            AppUtils.showToast("安装失败");
        }
    }

    public static boolean isEmulator() {
        boolean isEmulator = false;
        // The cheap Build-field checks run first, and the reflective property lookup only when
        // none of them match.
        if (Build.HARDWARE.startsWith("vbox")) {
            isEmulator = true;
        } else {
            if (Build.MODEL.contains("sdk")
                    || Build.MODEL.equals("Genymotion")
                    || Build.MODEL.contains("- API ")) {
                isEmulator = true;
            }
        }
        if (!isEmulator) {
            try {
                // Reads the "ro.kernel.qemu" system property through Build's non-public getString;
                // only "1" marks an emulator, and reflection failures leave the result false.
                String propValue = Reflect.of(Build.class).call("getString", new Object[]{"ro.kernel.qemu"}).get();
                isEmulator = "1".equals(propValue);
            } catch (Exception e) {
            }
        }
        return isEmulator;
    }

    /**
     * Compares the running process name with the package name; a null name from
     * getCurrentProcessName makes equals return false.
     */
    public static boolean isMainProcess(Context context) {
        String mainProcessName = context.getPackageName();
        String currentProcessName = getCurrentProcessName(context);
        return mainProcessName.equals(currentProcessName);
    }

    /**
     * Scans the running processes for this pid and returns null when the list is null or has no
     * matching entry.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }


}
