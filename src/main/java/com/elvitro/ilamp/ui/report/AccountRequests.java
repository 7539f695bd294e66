/*
 * Starts account calls on UserRepository and AccountRepository and reports each outcome to the
 * caller's Handler as a Message whose what code names the result: SMS code sent 2 or failed 3,
 * verified 4 or failed 5, password changed 17 or failed 18. Results are observed on the Android
 * main thread, and the package-private send methods are called by the small Action1 classes
 * created at subscribe time, so the Handler is the only channel back to the caller. Errors are
 * logged and posted with no payload. The remove-members pair reuses 17 and 18, so a Handler cannot
 * tell it apart from a password change.
 */
package com.elvitro.ilamp.ui.report;

import android.os.Handler;
import android.os.Message;

import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.repository.AccountRepository;
import com.elvitro.ilamp.data.repository.UserRepository;

public class AccountRequests {
  /**
   * The long phone becomes its decimal string, so 13800138000 is sent as "13800138000", and the
   * second argument is always the fixed value "4".
   */
  public static void sendSmsCode(long phone, Handler mHandler) {
    UserRepository.sendSmsCode(String.valueOf(phone), "4").observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(SmsCodeSentAction.create(mHandler),
            SmsCodeSendErrorAction.create(mHandler));
  }

  static void sendSmsCodeSent(Handler mHandler, ResponseWrapper response) {
    Message message = new Message();
    // The response status rides in obj so the Handler can check it, while sendPasswordChanged
    // posts no payload at all.
    message.obj = response.getStatus();
    message.what = 2;
    mHandler.sendMessage(message);
  }

  static void sendSmsCodeSendError(Handler mHandler, Throwable error) {
    Logger.error(error);
    Message message = new Message();
    message.what = 3;
    mHandler.sendMessage(message);
  }

  public static void verifySmsCode(long phone, String code, Handler mHandler) {
    UserRepository.verifySmsCode(String.valueOf(phone), code).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(SmsCodeVerifiedAction.create(mHandler), SmsCodeVerifyErrorAction.create(mHandler));
  }

  static void sendSmsCodeVerified(Handler mHandler, ResponseWrapper response) {
    Message msg1 = new Message();
    msg1.obj = response.getStatus();
    msg1.what = 4;
    mHandler.sendMessage(msg1);
  }

  static void sendSmsCodeVerifyError(Handler mHandler, Throwable error) {
    Message msg1 = new Message();
    Logger.error(error);
    msg1.what = 5;
    mHandler.sendMessage(msg1);
  }

  /**
   * changePassword is called once; its subscription posts 17 on success or 18 on failure.
   */
  public static void changePassword(String phone, String password, String code, Handler mHandler) {
    AccountRepository.changePassword(phone, password, code).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(PasswordChangedAction.create(mHandler), PasswordChangeErrorAction.create(mHandler));
  }

  static void sendPasswordChangeError(Handler mHandler, Throwable error) {
    Logger.error(error);
    Message message = new Message();
    message.what = 18;
    mHandler.sendMessage(message);
  }

  static void sendPasswordChanged(Handler mHandler, ResponseWrapper response) {
    Message message = new Message();
    message.what = 17;
    mHandler.sendMessage(message);
  }

  static void sendRemoveMembersError(Handler mHandler, Throwable error) {
    Message message = new Message();
    Logger.error(error);
    message.what = 18;
    mHandler.sendMessage(message);
  }

  static void sendRemoveMembersSuccess(Handler mHandler, ResponseWrapper response) {
    Message message = new Message();
    message.what = 17;
    mHandler.sendMessage(message);
  }
}
