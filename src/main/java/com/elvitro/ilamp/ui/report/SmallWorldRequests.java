/*
 * Starts group calls on GroupRepository and observes their results on the Android main thread.
 * Each outcome is reported to the caller's Handler as a Message code, and failures are also
 * logged. Each public method creates one Message, and either its success path or its failure path
 * fills and sends it. The codes are: list 28/29 (the list is stored in GroupStore before 28 is
 * sent), rename 15/16, nickname 17/18, member removal 4/5 and member addition 7/8.
 */
package com.elvitro.ilamp.ui.report;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.data.repository.GroupRepository;
import com.elvitro.ilamp.ui.db.GroupStore;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Group operations through GroupRepository; results are reported to a Handler by message code.
 */
public class SmallWorldRequests {

    // ---- Group list ----

    public static void loadGroupList(String User_Id, String Page, String Page_Amount,
                                               Context context, Handler handler) {
        final Message msg = new Message();
        // Integer.parseInt throws NumberFormatException in the caller's thread for a non-numeric
        // page or amount, before any request is made.
        GroupRepository.listGroups(User_Id, Integer.parseInt(Page), Integer.parseInt(Page_Amount))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groupList -> saveListAndNotify(context, msg, handler, groupList),
                        throwable -> notifyLoadError(msg, handler, throwable));
    }

    /**
     * Stores the groups through GroupStore first, then posts code 28 with the same list in obj.
     */
    private static void saveListAndNotify(Context context, Message msg, Handler handler, List groupList) {
        GroupStore store = new GroupStore(context);
        store.saveGroups(groupList);
        msg.obj = groupList;
        msg.what = 28;
        handler.sendMessage(msg);
    }

    /**
     * Code 29 carries no obj. The throwable reaches only the log, never the handler.
     */
    static void notifyLoadError(Message msg, Handler handler, Throwable throwable) {
        Logger.d(throwable);
        msg.what = 29;
        handler.sendMessage(msg);
    }

    // ---- Group ----

    public static void renameGroup(String User_Id, String GroupId, String GroupName, Handler handler) {
        final Message msg = new Message();
        // Only success or failure reaches the handler, and the response body is not passed on.
        GroupRepository.renameGroup(User_Id, GroupId, GroupName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> notifyOk15(msg, handler, res),
                        throwable -> notifyFailed16(msg, handler, throwable));
    }

    /**
     * res is unused, so code 15 carries no obj.
     */
    private static void notifyOk15(Message msg, Handler handler, ResponseWrapper res) {
        msg.what = 15;
        handler.sendMessage(msg);
    }

    /**
     * Logs the throwable, then posts code 16 with no obj.
     */
    static void notifyFailed16(Message msg, Handler handler, Throwable throwable) {
        Logger.d(throwable);
        msg.what = 16;
        handler.sendMessage(msg);
    }

    public static void setMemberNickname(String GroupId, String User_Id, String Nickname, Handler handler) {
        final Message msg = new Message();
        // setMemberNickname takes the user's phone first, the reverse of this method's parameters.
        GroupRepository.setMemberNickname(User_Id, GroupId, Nickname)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> notifyOk17(msg, handler, res),
                        throwable -> notifyFailed18(msg, handler, throwable));
    }

    /**
     * Code 17 carries no obj, and the response is dropped.
     */
    private static void notifyOk17(Message msg, Handler handler, ResponseWrapper res) {
        msg.what = 17;
        handler.sendMessage(msg);
    }

    /**
     * Logs the throwable, then posts code 18.
     */
    private static void notifyFailed18(Message msg, Handler handler, Throwable throwable) {
        Logger.d(throwable);
        msg.what = 18;
        handler.sendMessage(msg);
    }

    // ---- Group members ----

    public static void removeGroupMember(String GroupId, String MemberPhone, Handler handler) {
        final Message msg = new Message();
        // removeGroupMember takes the phone then the group id, the reverse of these parameters.
        GroupRepository.removeGroupMember(MemberPhone, GroupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> notifyMemberRemoved(msg, handler, res),
                        throwable -> notifyRemoveMemberFailed(msg, handler, throwable));
    }

    /**
     * Code 4 is posted without the response.
     */
    private static void notifyMemberRemoved(Message msg, Handler handler, ResponseWrapper res) {
        msg.what = 4;
        handler.sendMessage(msg);
    }

    /**
     * Logs the throwable, then posts code 5 with no obj.
     */
    private static void notifyRemoveMemberFailed(Message msg, Handler handler, Throwable throwable) {
        Logger.d(throwable);
        msg.what = 5;
        handler.sendMessage(msg);
    }

    /**
     * The handler gets 7 when the members are added and 8 when it fails.
     */
    public static void addGroupMembers(String GroupId, String MemberPhones, Handler handler) {
        final Message msg = new Message();
        // The repository call takes the phones first and the group id second, the reverse of this
        // method's parameters.
        GroupRepository.addGroupMembers(MemberPhones, GroupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> notifyMembersAdded(msg, handler, res),
                        throwable -> notifyAddMembersFailed(msg, handler, throwable));
    }

    /**
     * The response is not forwarded, so the handler learns only that the addition succeeded.
     */
    static void notifyMembersAdded(Message msg, Handler handler, ResponseWrapper res) {
        msg.what = 7;
        handler.sendMessage(msg);
    }

    private static void notifyAddMembersFailed(Message msg, Handler handler, Throwable throwable) {
        Logger.d(throwable);
        msg.what = 8;
        handler.sendMessage(msg);
    }
}
