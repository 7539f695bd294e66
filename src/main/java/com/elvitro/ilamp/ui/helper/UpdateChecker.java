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

import a.a.a.a_2;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * App 更新 Checker
 */
public final class UpdateChecker {
  public static void checkUpdate(Context context) {
    if (AppUtils.isDebugBuild()) {
      return;
    }
    if (AppUtils.isSystemApp()) {
      return;
    }
    String chanel = AppUtils.isBetaBuild() ? "" : "";
    UpdateRepository.checkUpdate(context.getPackageName(), chanel).a(rx.a.b.a_2.a())
        .b(info -> isUpdateAvailable(context, (FirUpdateInfo) info))
        .a(info -> showUpdateDialog(context, (FirUpdateInfo) info), throwable -> Logger.error((Throwable) throwable));
  }

  static Boolean isUpdateAvailable(Context context, FirUpdateInfo info) {
    com.blankj.utilcode.utils.a_2.a_3 appInfo = AppUtils.getAppInfo(context);
    if (info.getBuild() <= appInfo.a()) // 版本号判断
      return false;
    String currentVersion = appInfo.b();
    String newVersion = info.getVersion();
    String currentVer = currentVersion.substring(0, currentVersion.indexOf("."));
    String newVer = newVersion.substring(0, newVersion.indexOf("."));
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
    a_2 builder = new a_2(context);
    builder.a("")
        .b("" + info.getVersion() + "" + info.getChangelog())
        .a(true)
        .a("", view -> onInstallClick(builder, context, info, view))
        .b("", view -> onCancelClick(builder, view));
    builder.a();
  }

  static void onInstallClick(a_2 builder, Context context, FirUpdateInfo info, View view) {
    builder.b();
    downloadApk(context, info);
  }

  private static void onCancelClick(a_2 builder, View view) {
    builder.b();
  }

  private static void downloadApk(Context context, FirUpdateInfo info) {
    String fileName = info.getVersion() + ".apk";
    File saveFile = new File(CacheUtils.getFile("apk"), fileName);
    Logger.debug("saveFile=" + saveFile);
    if (!saveFile.getName().equals(fileName)) {
      Logger.debug("invalid apk file name: " + fileName);
      return;
    }
    if (saveFile.exists()) {
      AppUtils.installApk(saveFile);
    } else {
      a_2 dialogBuilder = new a_2(context);
      rx.d_2<File> download = DownloadRepository.downloadTo(info.getInstallUrl(), saveFile)
          .a(rx.a.b.a_2.a())
          .a(() -> {
            showProgressDialog(context, dialogBuilder);
          });
          download.b(() -> {
            dialogBuilder.b();
          })
          .b(200L, TimeUnit.MILLISECONDS).a(apk -> {
            // 启动安装过程
            AppUtils.installApk((File) apk);
          }, throwable -> {
            // 下载失败，显示错误信息
            logError((Throwable) throwable);
          });
    }
  }

  private static void showProgressDialog(Context context, a_2 dialogBuilder) {
    ProgressBar progressBar = new ProgressBar(context);
    progressBar.setHorizontalScrollBarEnabled(true);
    progressBar.setIndeterminate(true);
    progressBar.setIndeterminateDrawable(
        context.getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
    LinearLayout layout = new LinearLayout(context);
    progressBar.setLayoutParams(new ViewGroup.LayoutParams(-1, AppUtils.dp2px(10.0F)));
    layout.addView(progressBar);
    dialogBuilder.a("正在下载……").a(layout);
    dialogBuilder.a();
  }

  static void logError(Throwable throwable) {
    AppUtils.showToast("");
  }
}
