/*
 * Starts friend, friend-request, search and report calls on FriendRepository and ReportRepository,
 * observes the results on the main thread, and reports each outcome to a Handler with a what code.
 * The codes are: friend list 0 or 1, friend requests 0 or 1, one friend 8 or 9, friendship update
 * 5 or 6, report 15 or 16, and search 21 or 22. Small Action1 classes created at subscribe time
 * call the package-private notify and handle methods. The friend-list path also keeps the local
 * FriendDao table in step with the server. Failures are logged and posted with no payload.
 */
package com.elvitro.ilamp.ui.report;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.repository.FriendRepository;
import com.elvitro.ilamp.data.repository.ReportRepository;
import com.elvitro.ilamp.exception.JsonException;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;

import java.util.List;

public class FriendRequests {
  /**
   * The Context goes to both callback actions because the success path and the no-friends error
   * path each open a FriendDao.
   */
  public static void loadFriendList(String userToken, Context context, Handler mHandler) {
    FriendRepository.loadFriends(userToken).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(FriendListSuccessAction.create(context, mHandler), FriendListErrorAction.create(context, mHandler));
  }

  static void handleFriendListSuccess(Context context, Handler mHandler, ResultsFriendMainBean response) {
    Message message = new Message();
    message.what = 0;
    FriendDao friendDao = new FriendDao(context);

    // A null friend list from the server clears the local table so stale friends are not kept.
    // Otherwise the response is saved.
    if(response.getFriend()!=null){
      Logger.debug("从网络获取所有好友成功_保存到本地缓存数据库");
      friendDao.saveFriends(response);
    }else{
      //清除好友数据库表
      friendDao.clearFriends();
    }

    message.obj = response;
    mHandler.sendMessage(message);
  }

  static void handleFriendListError(Context context, Handler mHandler, Throwable error) {
    Logger.error(error);
    // Only a JsonException whose JSON holds the server's no-friends text clears the cache. Other
    // errors, such as network failures, leave cached friends in place.
    if (error instanceof JsonException && ((JsonException) error).getJson().contains("没有好友")) {
      // 清除缓存
      FriendDao friendDao = new FriendDao(context);
      friendDao.clearFriends();
    }

    Message message = new Message();
    message.what = 1;
    mHandler.sendMessage(message);
  }


  public static void loadFriendRequests(String userPhone, String page, String pageSize, Handler callback) {
    // page and pageSize must be numeric strings. Otherwise Integer.parseInt throws
    // NumberFormatException before any request starts.
    FriendRepository.loadFriendRequests(userPhone, Integer.parseInt(page), Integer.parseInt(pageSize)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(FriendRequestsLoadedAction.create(callback), FriendRequestsLoadFailedAction.create(callback));
  }

  static void sendFriendRequestsLoaded(Handler callback, List requestList) {
    Message msg = new Message();
    // Uses the same codes 0 and 1 as the friend list, so one Handler serving both cannot tell them
    // apart.
    msg.what = 0;
    msg.obj = requestList;
    callback.sendMessage(msg);
  }

  static void notifyFriendRequestsLoadFailed(Handler callback, Throwable e) {
    Logger.error(e);
    Message msg = new Message();
    msg.what = 1;
    callback.sendMessage(msg);
  }

  public static void loadFriend(String myPhone, String friendPhone, Handler callback) {
    FriendRepository.loadFriend(myPhone, friendPhone).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(FriendLoadedAction.create(callback), FriendLoadErrorAction.create(callback));
  }

  static void notifyFriendLoaded(Handler callback, ResultsFriendMainBean response) {
    // Only the first friend entry is read, so the list must hold at least one. The whole response
    // goes out as obj.
    ResultsFriendListBean friend = (ResultsFriendListBean) response.getFriend().get(0);
    if (friend != null) {
      friend.setfPhone(friend.getfPhone());
    }

    Message message = new Message();
    message.what = 8;
    message.obj = response;
    callback.sendMessage(message);
  }

  static void notifyFriendLoadFailed(Handler callback, Throwable e) {
    Logger.error(e);
    Message message = new Message();
    message.what = 9;
    callback.sendMessage(message);
  }

  public static void updateFriendship(String userPhone, String friendPhone, String remarks, String status, String ignores, String sgin, String ship, String isDisturb, String isEspecially, String isSecrecy, Handler callback) {
    FriendRepository.updateFriendship(userPhone, friendPhone, remarks, status, ignores, sgin, ship, isDisturb, isEspecially, isSecrecy).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(FriendshipUpdatedAction.create(callback), FriendshipUpdateErrorAction.create(callback));
  }

  /**
   * The server's response string is not passed on, so the Handler learns of success only through
   * code 5.
   */
  static void notifyFriendshipUpdated(Handler callback, String response) {
    Message message = new Message();
    message.what = 5;
    callback.sendMessage(message);
  }

  static void notifyFriendshipUpdateFailed(Handler callback, Throwable e) {
    Logger.error(e);
    Message message = new Message();
    message.what = 6;
    callback.sendMessage(message);
  }

  public static void submitReport(String reportFrom, String reportTo, String reportModule, String reportText, String reportType, String reasonId, Handler callback) {
    ReportRepository.submitReport(reportFrom, reportTo, reportModule, reportText, reportType, reasonId).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ReportSubmittedAction.create(callback), ReportSubmitErrorAction.create(callback));
  }

  /**
   * As with the friendship update, the response text is dropped and only the code is sent.
   */
  static void notifyReportSubmitted(Handler callback, String response) {
    Message message = new Message();
    message.what = 15;
    callback.sendMessage(message);
  }

  static void notifyReportFailed(Handler callback, Throwable e) {
    Logger.error(e);
    Message message = new Message();
    message.what = 16;
    callback.sendMessage(message);
  }

  public static void searchUsers(String keyword, String myPhone, Handler callback) {
    // searchUsers takes my phone before the keyword, the reverse of this method's parameters.
    FriendRepository.searchUsers(myPhone, keyword).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(UsersFoundAction.create(callback), UserSearchErrorAction.create(callback));
  }

  /**
   * The search result goes to the Handler unchanged as obj.
   */
  static void notifyUsersFound(Handler callback, ResultsFriendMainBean response) {
    Message message = new Message();
    message.what = 21;
    message.obj = response;
    callback.sendMessage(message);
  }

  static void notifyUserSearchFailed(Handler callback, Throwable e) {
    Logger.error(e);
    Message message = new Message();
    message.what = 22;
    callback.sendMessage(message);
  }
}
