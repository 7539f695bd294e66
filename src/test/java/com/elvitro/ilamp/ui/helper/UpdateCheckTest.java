/*
 * Runs the app's update check against the test backend. offer() stages an APK file and a build
 * number in the store, opening LogInActivity makes the app show the update dialog, and confirming
 * it downloads the file and starts an install intent. ShadowMaterialDialog records every
 * MaterialDialog that is shown, so the test can reach the listener the app gave the hidden confirm
 * button. Before each test the three URL properties point at this sandbox's backend and
 * AppUtils.init runs with a user-install path; after each test the offer is cleared and the
 * properties are restored. The second test calls UpdateRepository and UpdateChecker directly to
 * check that build 1 is not offered and build 2 is.
 */
package com.elvitro.ilamp.ui.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.data.remote.model.FirUpdateInfo;
import com.elvitro.ilamp.data.repository.UpdateRepository;
import com.elvitro.ilamp.ui.activity.LogInActivity;

import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Robolectric shadows only classes in instrumented packages, so the dialog library's package is
 * listed here for ShadowMaterialDialog to take effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "me.drakeet.materialdialog", shadows = UpdateCheckTest.ShadowMaterialDialog.class)
public class UpdateCheckTest {
    /**
     * The bytes the backend serves as the update file; the downloaded file must match them byte
     * for byte.
     */
    private static final byte[] APK = {'P', 'K', 3, 4, 1, 2, 3};
    private static final String[] URLS = {"ilamp.api.url", "ilamp.upload.url", "ilamp.update.url"};
    private final String[] otherUrls = new String[URLS.length];
    private Store store;

    @Before
    public void installedApp() {
        // The list is static and so outlives each test; it is cleared here so the lookup in the
        // first test sees only dialogs from that test.
        ShadowMaterialDialog.shown.clear();
        TestBackend.freshApp();
        // The shadow gives this class its own sandbox, with its own backend replacement: the app here is pointed
        // at it, and the other sandboxes' settings are put back after each test.
        for (int i = 0; i < URLS.length; i++) {
            otherUrls[i] = System.getProperty(URLS[i]);
            System.setProperty(URLS[i], TestBackend.get().url());
        }
        store = TestBackend.get().store;
        // Robolectric reports the package at target/resources.ap_, which the app takes for a system install;
        // a user-installed app lives under /data/app. The host reads its resources from the real path, so it
        // is put back once the app has read where it is installed.
        Application app = RuntimeEnvironment.getApplication();
        Object loadedApk = ReflectionHelpers.getField(app.getBaseContext(), "mPackageInfo");
        String resDir = ReflectionHelpers.getField(loadedApk, "mResDir");
        // AppUtils.init must run between this line and the restore below, since it is the call
        // that reads the install path.
        ReflectionHelpers.setField(loadedApk, "mResDir", "/data/app/" + app.getPackageName() + "-1/base.apk");
        AppUtils.init(app);
        ReflectionHelpers.setField(loadedApk, "mResDir", resDir);
        assertFalse(AppUtils.isSystemApp());
    }

    @After
    public void noOffer() {
        // Clears the update build in the store, then puts each URL property back, clearing the
        // ones that were unset before the test.
        store.updateBuild = 0;
        for (int i = 0; i < URLS.length; i++) {
            if (otherUrls[i] == null) {
                System.clearProperty(URLS[i]);
            } else {
                System.setProperty(URLS[i], otherUrls[i]);
            }
        }
    }

    /**
     * The file name comes from the version: version "1.1" stores "ilamp-1.1.apk", and the download
     * is saved locally as "1.1.apk".
     */
    private void offer(int build, String version) {
        store.files.put("ilamp-" + version + ".apk", APK);
        store.updateBuild = build;
        store.updateVersion = version;
        store.updateChangelog = "修复了若干问题";
        store.updateFile = "ilamp-" + version + ".apk";
    }

    /** Keeps the dialogs the app shows, to reach the listeners the code gives them. */
    @Implements(MaterialDialog.class)
    public static class ShadowMaterialDialog {
        /**
         * Static because Robolectric makes a new shadow for every dialog, and the test needs the
         * dialogs of all of them in one place.
         */
        static final List<MaterialDialog> shown = new ArrayList<>();
        @RealObject
        MaterialDialog real;

        @Implementation
        protected void show() {
            shown.add(real);
            // Calls the real show through a direct reflector; calling real.show() would go back
            // into this shadow method and never return.
            reflector(Direct.class, real).show();
        }

        @ForType(MaterialDialog.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            void show();
        }
    }

    /**
     * Gives one entry per dialog ever shown, with null where a dialog has no title view.
     */
    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.getWindow().findViewById(me.drakeet.materialdialog.R.id.title);
            titles.add(title == null ? null : title.getText().toString());
        }
        return titles;
    }

    /** The shown dialog whose message holds the text, or null. */
    private static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.getWindow().findViewById(me.drakeet.materialdialog.R.id.message);
            // Dialogs that are no longer showing are skipped, so a dismissed dialog with the same
            // text is not returned.
            if (dialog.isShowing() && message != null && message.getText().toString().contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void newerBuildOffersTheUpdateAndDownloadsIt() throws Exception {
        // Build 2 counts as newer than the installed app, while onlyANewerBuildIsOffered shows
        // that build 1 does not.
        offer(2, "1.1");
        // Opening the log-in screen is what starts the update check; the test then waits until the
        // dialog with the changelog appears.
        Robolectric.buildActivity(LogInActivity.class).setup();
        TestBackend.until(() -> dialogWith("修复了若干问题") != null);
        Dialog dialog = dialogWith("修复了若干问题");
        String message = ((TextView) dialog.getWindow().findViewById(me.drakeet.materialdialog.R.id.message)).getText().toString();
        assertTrue(message, message.contains("1.1"));

        // The confirm button's label is a hidden string in the code, so the library leaves the button hidden and
        // unwired; the listener the code gave it is the tap.
        MaterialDialog update = null;
        for (MaterialDialog shown : ShadowMaterialDialog.shown) {
            // Keeps the MaterialDialog that wraps the dialog found above; if no recorded dialog
            // matches, update stays null and the next call fails.
            update = ReflectionHelpers.getField(shown, "mAlertDialog") == dialog ? shown : update;
        }
        View.OnClickListener confirm = ReflectionHelpers.getField(update, "pListener");
        confirm.onClick(update.getPositiveButton());
        // Confirming dismisses the offer dialog before the download starts.
        assertFalse(dialog.isShowing());
        // The install intent is started on the application, not on the log-in activity, so that is
        // where the test looks for it.
        TestBackend.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("1.1.apk", apk.getName());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        // A download dialog with this title must have been shown; titles() also counts dialogs
        // that are already closed.
        assertTrue(titles().contains("正在下载……"));
    }

    @Test
    public void onlyANewerBuildIsOffered() {
        Application app = RuntimeEnvironment.getApplication();
        offer(1, "1.1");
        // toBlocking().first() waits for the backend's answer on this thread, so the check below
        // sees the build that was just offered.
        FirUpdateInfo same = UpdateRepository.checkUpdate(app.getPackageName(), "").toBlocking().first();
        assertFalse(UpdateChecker.isUpdateAvailable(app, same));
        offer(2, "1.1");
        FirUpdateInfo newer = UpdateRepository.checkUpdate(app.getPackageName(), "").toBlocking().first();
        assertTrue(UpdateChecker.isUpdateAvailable(app, newer));
    }
}
