/*
 * Checks an update service for a newer build of this package and offers a dialog that downloads
 * and installs the APK. Debug and system-app builds skip the check. A candidate must have a higher
 * build number and a version-name prefix that matches the current one. Download reuses an APK
 * already cached under the same version name. Otherwise it shows an indeterminate progress dialog
 * while downloading and installs 200 ms after the download ends.
 */
package com.elvitro.ilamp.ui.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.data.remote.model.FirUpdateInfo;
import com.elvitro.ilamp.data.repository.DownloadRepository;
import com.elvitro.ilamp.data.repository.UpdateRepository;
import com.elvitro.ilamp.ui.utils.CacheUtils;

import me.drakeet.materialdialog.MaterialDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * App 更新 Checker
 */
public final class UpdateChecker {
  public static void checkUpdate(Context context) {
    if (AppUtils.isDebug()) {
      return;
    }
    if (AppUtils.isSystemApp()) {
      return;
    }
    String chanel = AppUtils.isBeta() ? "" : "";
    // Results move to the main thread before filtering so the dialog is built on the UI thread;
    // check failures are only logged.
    UpdateRepository.checkUpdate(context.getPackageName(), chanel).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .filter(info -> isUpdateAvailable(context, (FirUpdateInfo) info))
        .subscribe(info -> showUpdateDialog(context, (FirUpdateInfo) info), throwable -> Logger.error((Throwable) throwable));
  }

  static Boolean isUpdateAvailable(Context context, FirUpdateInfo info) {
    com.blankj.utilcode.utils.AppUtils.AppInfo appInfo = AppUtils.getAppInfo(context);
    // The remote build must be strictly greater than the installed versionCode.
    if (info.getBuild() <= appInfo.getVersionCode()) // 版本号判断
      return false;
    String currentVersion = appInfo.getVersionName();
    String newVersion = info.getVersion();
    // Takes the text before the first dot, e.g. "2.3.1" gives "2"; a version name with no dot
    // makes substring throw.
    String currentVer = currentVersion.substring(0, currentVersion.indexOf("."));
    String newVer = newVersion.substring(0, newVersion.indexOf("."));
    // Equal prefixes pass, as do two dev or two beta prefixes; otherwise both prefixes must
    // convert to positive ints, e.g. "2" and "3".
    if (currentVer.equalsIgnoreCase(newVer)) {
      return true;
    } else if (currentVer.startsWith("dev") && newVer.startsWith("dev")) {
      return true;
    } else if (currentVer.startsWith("beta") && newVer.startsWith("beta")) {
      return true;
    } else {
      // 版本号规则不一致
      return ValueUtils.toInt(currentVer) > 0 && ValueUtils.toInt(newVer) > 0;
    }
  }

  static void showUpdateDialog(Context context, FirUpdateInfo info) {
    MaterialDialog builder = new MaterialDialog(context);
    builder.setTitle("")
        .setMessage("" + info.getVersion() + "" + info.getChangelog())
        .setCanceledOnTouchOutside(true)
        .setPositiveButton("", view -> onInstallClick(builder, context, info, view))
        .setNegativeButton("", view -> onCancelClick(builder, view));
    builder.show();
  }

  static void onInstallClick(MaterialDialog builder, Context context, FirUpdateInfo info, View view) {
    builder.dismiss();
    downloadApk(context, info);
  }

  private static void onCancelClick(MaterialDialog builder, View view) {
    builder.dismiss();
  }

  private static void downloadApk(Context context, FirUpdateInfo info) {
    // The version becomes the file name, e.g. "2.3.1.apk".
    String fileName = info.getVersion() + ".apk";
    File saveFile = new File(CacheUtils.getFile("apk"), fileName);
    Logger.debug("saveFile=" + saveFile);
    // A version containing a slash, such as "a/b", gives a file named "b.apk" that differs from
    // fileName, so the download is refused.
    if (!saveFile.getName().equals(fileName)) {
      Logger.debug("invalid apk file name: " + fileName);
      return;
    }
    // An existing file of that name counts as this version already downloaded and is installed
    // directly.
    if (saveFile.exists()) {
      AppUtils.installApk(saveFile);
    } else {
      MaterialDialog dialogBuilder = new MaterialDialog(context);
      rx.Observable<File> download = DownloadRepository.downloadTo(info.getInstallUrl(), saveFile)
          .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
          .doOnSubscribe(() -> {
            showProgressDialog(context, dialogBuilder);
          });
          // The progress dialog closes on completion or error, before the delay, so it is gone
          // about 200 ms before install starts.
          download.doOnTerminate(() -> {
            dialogBuilder.dismiss();
          })
          .delay(200L, TimeUnit.MILLISECONDS).subscribe(apk -> {
            // 启动安装过程
            AppUtils.installApk((File) apk);
          }, throwable -> {
            // 下载失败，显示错误信息
            logError((Throwable) throwable);
          });
    }
  }

  private static void showProgressDialog(Context context, MaterialDialog dialogBuilder) {
    // Indeterminate horizontal bar that fills the width (-1) and is 10 dp high.
    ProgressBar progressBar = new ProgressBar(context);
    progressBar.setHorizontalScrollBarEnabled(true);
    progressBar.setIndeterminate(true);
    progressBar.setIndeterminateDrawable(
        context.getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
    LinearLayout layout = new LinearLayout(context);
    progressBar.setLayoutParams(new ViewGroup.LayoutParams(-1, AppUtils.dp2px(10.0F)));
    layout.addView(progressBar);
    dialogBuilder.setTitle("正在下载……").setContentView(layout);
    dialogBuilder.show();
  }

  /**
   * Failure is reported with a toast only; the throwable is not read.
   */
  static void logError(Throwable throwable) {
    AppUtils.showToast("");
  }
}
