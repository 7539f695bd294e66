/*
 * Turns the IM conversation list into ConversationListBean rows, one bean per conversation in the
 * same order. Each bean gets a preview of the latest message, its times, pin flag, unread count,
 * type and target id. Private chats are then filled from the local friend store and group chats
 * from the local group store. FriendDao and GroupStore are built once per call and handed a new
 * Handler, so the calling thread must have a Looper.
 */
package com.elvitro.ilamp.ui.report;

import android.content.Context;
import android.os.Handler;

import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.im.model.IMConversation;
import com.elvitro.ilamp.im.model.IMConversationType;
import com.elvitro.ilamp.ui.bean.ConversationListBean;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.db.GroupStore;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupMemberBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;
import com.elvitro.ilamp.ui.utils.DateUtils;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationListBuilder {
  public static List<ConversationListBean> buildConversations(Context context, List<IMConversation> conversations){
    FriendDao friendDao = new FriendDao(context);//好友关系获取
    GroupStore groupStore = new GroupStore(context);
    List<ConversationListBean> result = new ArrayList<>();

    for (int i = 0; i < conversations.size(); i++) {
      ConversationListBean m = new ConversationListBean();
      IMConversation rong = conversations.get(i);
      MessageContent messageContent = rong.getLatestMessage();
      if (messageContent instanceof TextMessage ) {//  文本类型
        TextMessage textMessage = (TextMessage) messageContent;
        String messageChat = textMessage.getContent();  //获得消息内容
        // matches() needs the whole text to be one code such as "[/::05]" before the placeholder
        // is swapped in, so "hi [/::05]" is kept as typed.
        if (messageChat != null && messageChat.matches("^(\\[/:{2}\\d{2}\\])$")) {//匹配消息（表情）
          messageChat = "[表情]";
        }
        m.setMsgContent(messageChat);

      }  else if (messageContent instanceof ImageMessage) {// 图片类型
        m.setMsgContent("[图片]");

      }  else if (messageContent instanceof VoiceMessage) {    // 语音类型
        m.setMsgContent("[语音]");
      }

      // Latest messages other than text, image or voice leave the preview unset. The shown time is
      // the formatted receive time, while the raw send time is stored as the conversation time.
      m.setSendTime(DateUtils.formatDateTime(rong.getReceivedTime()));//最新消息接收时间
      m.setConversationTime(rong.getSentTime());//获取最新一条消息的发送时间
      boolean isAlwaysTop = rong.isTop();  //是否置顶
      m.setTop(isAlwaysTop);
      int unReadCount = rong.getUnreadCount(); //获取单个会话未读消息
      m.setUnreadCount(unReadCount);
      IMConversationType type1 = rong.getConversationType();
      m.setConversationType(type1);
      String conversationId = rong.getTargetId();
      m.setConversationId(conversationId);

      Logger.debug("conversationId=" + conversationId);

      if (type1 == IMConversationType.PRIVATE ) {//  个人会话
        // 获取好友信息
        ResultsFriendListBean friendListBean = friendDao.findFriend(conversationId, new Handler());
        // A private chat with no stored friend is marked temporary and gets no name or icon.
        if (friendListBean != null) {
          ResultsUserBean userBean = friendListBean.getfPhone();
          String remarks = friendListBean.getRemarks();
          // Only a null remark falls back to the user name, so an empty remark string is still
          // shown.
          boolean isEmptyRemarks = (remarks == null);
          //获取好友昵称(备注)
          String nicknameType = isEmptyRemarks ? userBean.getUserName() : remarks;
          m.setUserNickName(nicknameType);

          // The head picture URL is copied only when getHeadPicLve() is null; otherwise the icon
          // URL stays unset.
          if(userBean.getHeadPicLve() == null){
            //获取好友头像
            String headPath = userBean.getHeadPic();
            m.setUserIconUrl(headPath);
          }
        } else {
          // 临时会话
          m.setTemporaryConversation(true);
        }

      } else if (type1 == IMConversationType.GROUP) { //  群会话

        // 获取群聊信息
        ResultsGroupListBean groupListBean = groupStore.loadGroup(conversationId, new Handler());
        if (groupListBean != null) {
          m.setUserNickName(groupListBean.getGroupName());

          List<ResultsGroupMemberBean> groupMembers = groupListBean.getAppGroupMember();
          // A null or empty member list leaves the bean's members unset rather than setting an
          // empty list.
          if(groupMembers != null && groupMembers.size() > 0){
            m.setAppGroupMembers(groupMembers);
          }
        }

      }
      result.add(m);
    }
    return result;
  }
}
