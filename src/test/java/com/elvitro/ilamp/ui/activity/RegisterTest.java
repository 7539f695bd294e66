/*
 * Walks the registration flow against the test backend: requesting an SMS code, checking it,
 * filling the account form and following the started screens to Home. SMS codes are read straight
 * from the backend store with lastSmsCode. The store is also used to set up cases (expireSms) and
 * to confirm results (users). requestCode and enterCode perform the phone and code steps the tests
 * share. shown makes the window visible so the countdown Chronometer advances. nextScreen waits
 * for and consumes the next started intent.
 */
package com.elvitro.ilamp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.TestBackend;
import com.elvitro.ilamp.ui.utils.HashUtils;
import com.elvitro.ilamp.ui.utils.PrefsUtils;

import backend.Store;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * This is the current test's backend store, replaced in freshApp; the tests read codes and
     * users from it.
     */
    private Store store;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
        store = TestBackend.get().store;
    }

    @Test
    public void newPhoneRegistersThenLogsInToHome() {
        String phone = TestBackend.newPhone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The window is shown before the code is requested, so the countdown text advances.
        shown(register);
        requestCode(register, phone);
        Chronometer countdown = (Chronometer) register.findViewById(R.id.chronometer1);
        String left = countdown.getText().toString();
        // Right after sending, the countdown must be whole seconds followed by "s" and above 50.
        // For example "60s" passes, while "50s" or "1m" fail.
        assertTrue(left, left.matches("\\d+s") && Integer.parseInt(left.replace("s", "")) > 50);

        // The code is taken from the store as the SMS would deliver it. The form appears only
        // after a correct code, so the test waits for register_ok to exist.
        enterCode(register, store.lastSmsCode(phone));
        TestBackend.until(() -> register.findViewById(R.id.register_ok) != null);
        ((EditText) register.findViewById(R.id.imamp_name)).setText("id" + phone);
        ((EditText) register.findViewById(R.id.person_name)).setText("阿明");
        ((EditText) register.findViewById(R.id.password)).setText("secret1");
        register.findViewById(R.id.register_ok).performClick();
        Intent next = nextScreen(register);
        assertEquals(RegisterSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The server stores the display name typed into the form.
        assertEquals("阿明", store.users.get(phone).userName);
        Activity success = Robolectric.buildActivity(RegisterSuccessActivity.class, next).setup().get();
        // By the time the success screen is set up, preferences hold the MD5 of the new password.
        assertEquals(HashUtils.md5("secret1"), PrefsUtils.getString(success, "USER_PASSWORD_MD5"));
        success.findViewById(R.id.register_success).performClick();
        next = nextScreen(success);
        assertEquals(AppStartIntroduceActivity.class.getName(), next.getComponent().getClassName());
        Activity intro = Robolectric.buildActivity(AppStartIntroduceActivity.class, next).setup().get();
        next = nextScreen(intro);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("阿明", PrefsUtils.getString(home, "USER_NAME"));
    }

    @Test
    public void registeredPhoneIsRefusedBeforeAnyCodeIsSent() {
        Store.User user = TestBackend.user("老王", "secret1");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.phoneNumber)).setText(user.phone);
        register.findViewById(R.id.sendVerificationCode).performClick();
        // A registered phone is refused with a toast and gets no code. The phone field stays
        // enabled so another number can be typed.
        TestBackend.until(() -> "用户已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(store.lastSmsCode(user.phone));
        assertTrue(register.findViewById(R.id.phoneNumber).isEnabled());
    }

    @Test
    public void replacedOrExpiredCodeIsRefused() {
        String phone = TestBackend.newPhone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        shown(register);
        requestCode(register, phone);
        String first = store.lastSmsCode(phone);
        // The main looper's clock moves 61 s ahead, past the countdown, so the send button offers
        // to resend and a second code is issued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Button send = (Button) register.findViewById(R.id.sendVerificationCode);
        assertEquals("重新发送验证码", send.getText().toString());
        requestCode(register, phone);
        String second = store.lastSmsCode(phone);

        // Once a newer code exists the first one is refused: the error shows on the check button
        // itself and the form never appears.
        enterCode(register, first);
        Button check = (Button) register.findViewById(R.id.check_verification_code);
        TestBackend.until(() -> "验证码错误".contentEquals(check.getText()));
        assertNull(register.findViewById(R.id.register_ok));

        enterCode(register, second);
        TestBackend.until(() -> register.findViewById(R.id.register_ok) != null);
        ((EditText) register.findViewById(R.id.imamp_name)).setText("id" + phone);
        ((EditText) register.findViewById(R.id.person_name)).setText("阿亮");
        ((EditText) register.findViewById(R.id.password)).setText("secret1");
        // The code expires after it was accepted but before submit. Submit is still refused with
        // the code-error toast, no user is created and no screen starts.
        store.expireSms(phone);
        register.findViewById(R.id.register_ok).performClick();
        TestBackend.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(store.users.get(phone));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void termsOpen() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.register_permission).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        // The terms link must start the permission screen, and that screen must set up from the
        // intent.
        assertEquals(RegisterPermissionActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(RegisterPermissionActivity.class, next).setup();
    }

    private static void requestCode(RegisterActivity register, String phone) {
        // Clearing toasts stops a success toast from an earlier request satisfying the wait below,
        // as would happen on a second request.
        ShadowToast.reset();
        ((EditText) register.findViewById(R.id.phoneNumber)).setText(phone);
        Button send = (Button) register.findViewById(R.id.sendVerificationCode);
        assertTrue(send.isEnabled());
        send.performClick();
        TestBackend.until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(TestBackend.get().store.lastSmsCode(phone));
    }

    private static void enterCode(RegisterActivity register, String code) {
        ((EditText) register.findViewById(R.id.smsVerificationCode)).setText(code);
        Button check = (Button) register.findViewById(R.id.check_verification_code);
        // performClick would still fire on a hidden view, so this assertion is what checks that
        // the step is offered on screen.
        assertEquals(View.VISIBLE, check.getVisibility());
        check.performClick();
    }

    /** Robolectric leaves the window hidden (GONE) to its views; show it as the device does, so the countdown ticks. */
    static void shown(Activity activity) {
        // ViewRootImpl.handleAppVisibility(true) is called by reflection because it is not public
        // API. Idling the main looper afterwards processes the visibility change.
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextScreen(Activity activity) {
        // The wait peeks without consuming, then getNextStartedActivity takes the intent, so
        // successive calls return successive started intents.
        TestBackend.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
