/*
 * Binds conversation rows in a list whose rows swipe open a delete menu. The override of a passes
 * the nickname, unread and temporary flags, preview text and day label to holder.a by view id,
 * then styles the avatar by conversation type; a group avatar is fetched on the io scheduler from
 * the GroupStore group's members and delivered on the main thread. Delete and row-body clicks come
 * back through ConversationClickListener and SwipeClickListener to onDeleteClick and onItemClick,
 * which report to the ConversationActionListener.
 */
package com.elvitro.ilamp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.adapter.BaseSwipeAdapter;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.im.model.IMConversationType;
import com.elvitro.ilamp.ui.bean.ConversationListBean;
import com.elvitro.ilamp.ui.db.GroupStore;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupListBean;
import com.elvitro.ilamp.ui.utils.DateUtils;
import com.elvitro.ilamp.ui.utils.GroupIconUtils;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.elvitro.ilamp.ui.widget.RoundImageView;

import java.io.File;
import java.util.List;

/**
 * 带侧滑菜单的会话列表Adapter。
 */
public class ConversationAdapter extends BaseSwipeAdapter<ConversationListBean> {
    private ConversationActionListener listener;

    /**
     * Created once per adapter with the application context and used while binding to load the
     * group behind each group avatar.
     */
    private GroupStore groupInfoCache;

    public ConversationAdapter(ConversationActionListener listener) {
        super(R.layout.listitem_home_conversation);
        this.listener = listener;
        groupInfoCache = new GroupStore(AppUtils.getContext());
    }

    @Override
    protected void a(com.a.a.a.a.b_2 holder, ConversationListBean item) {
        holder.a(R.id.id_home_listitem_nickname_tv, item.getUserNickName());

        // A positive count turns the new-message marker on; only counts 1 to 98 also put "[" and
        // the number ahead of the message text, e.g. 5 unread gives "[5", while 99 or more adds no
        // number.
        int unreadCount = item.getUnreadCount();
        String displayTxt = "";
        if (unreadCount > 0) {
            holder.a(R.id.isNewConversation_View, true);
            if (unreadCount < 99) {
                displayTxt += "[" + unreadCount + "";
            }
        }else{
            holder.a(R.id.isNewConversation_View, false);
        }
        if(item.getTemporaryConversation()){
            holder.a(R.id.temporary_tv, true);
        }else {
            holder.a(R.id.temporary_tv, false);
        }
        // A null message becomes empty text, so the preview never shows "null".
        displayTxt += item.getMsgContent() == null ? "" : item.getMsgContent();
        holder.a(R.id.id_home_listitem_chat_content_tv, displayTxt);
        holder.a(R.id.id_home_listitem_time_tv, DateUtils.formatDayLabel(item.getConversationTime()));
        IMConversationType type = item.getConversationType();
        RoundImageView headImage = (RoundImageView) holder.a(R.id.round_head_portrait_image);//头像
        // The tag is the bean itself under the avatar's id; the filter below compares it by
        // identity, so only the bean bound last lets an icon through.
        headImage.setTag(R.id.round_head_portrait_image, item);
        if (type == IMConversationType.PRIVATE) {
            headImage.setOval(false);
            headImage.setCornerRadius(12);
            headImage.setBorderWidth(R.dimen.px1);
            PictureUtils.loadImageFromString(item.getUserIconUrl(), headImage);
        } else if (type == IMConversationType.GROUP) {
            headImage.setOval(false);
            headImage.setCornerRadius(AppUtils.dp2px(30));
            headImage.setBorderWidth(R.dimen.px2);
            // A null group skips the icon fetch and leaves the avatar image untouched.
            ResultsGroupListBean groupBean = groupInfoCache.loadGroup(item.getConversationId(), new Handler());
            if (groupBean != null) {
                GroupIconUtils.fetchGroupIcon(groupBean.getAppGroupMember())
                       .subscribeOn(rx.schedulers.Schedulers.io())
                       .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                       // A row reused for another conversation meanwhile keeps its own picture.
                       .filter(icon -> headImage.getTag(R.id.round_head_portrait_image) == item)
                       .subscribe(HeadImageSubscriber.create(headImage),
                         ErrorLogSubscriber.getInstance());
            }
        }

        // 103 is the id createDeleteAction gives the delete button; both listeners are made anew
        // on each bind and hold this holder.
        holder.a(103).setOnClickListener(ConversationClickListener.create(this, holder));
        // 整个条目的点击事件
        holder.a(R.id.id_widget_swipe_content).setOnClickListener(SwipeClickListener.create(this, holder));
    }

    /**
     * Reached from HeadImageSubscriber on the main thread with the fetched group icon file.
     */
    static void loadHeadImage(RoundImageView headImage, File bitmap) {
        PictureUtils.loadImageFromUri(Uri.fromFile(bitmap), headImage);
    }

    /**
     * Reached from ErrorLogSubscriber; writes one fixed message and ignores the throwable's
     * details.
     */
    static void logError(Throwable error) {
        Logger.log("群组头像 bitmap 为空");
    }

    /**
     * Takes the holder's layout position when clicked rather than when bound, and hands the
     * listener what d returns for it.
     */
    void onDeleteClick(com.a.a.a.a.b_2 holder, View view) {
        listener.onItemDelete(d(holder.getLayoutPosition()));
    }

    void onItemClick(com.a.a.a.a.b_2 holder, View view) {
        listener.onItemClick(d(holder.getLayoutPosition()));
    }

    /** Closes the swipe menus left open on the rows of the list being replaced. */
    public void reset() {
        closeAllItems();
    }

    /**
     * Appends to the list from getData; nothing here notifies the adapter of the change.
     */
    public void addItems(List<ConversationListBean> items) {
        getData().addAll(items);
    }

    @Override
    protected View createMenuView(Context context) {
        return createDeleteAction(context);
    }

    /**
     * The label is empty, so createActionView sizes it to (0 + 1) * 14 = 14 dp.
     */
    private static View createDeleteAction(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        View delete = createActionView(context,
                                       "",
                                       context.getResources().getColor(R.color.home_listitem_conversation_list_del_bg),
                                       R.drawable.icon_home_listitem_del);
        // Same id the bind step passes to holder.a(103) when attaching ConversationClickListener.
        delete.setId(103);
        container.addView(delete);
        // Set after addView: a view has no layout params until a parent adds it, so earlier this
        // call would return null.
        delete.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        return container;
    }

    /**
     * Builds a centered vertical column on bgColor: a 16 dp square icon over a one-line white 14
     * dp label, padded 10 dp on the sides and 4 dp top and bottom.
     */
    private static View createActionView(Context context,
                                         String text,
                                         int bgColor,
                                         int iconResId) {
        LinearLayout action = new LinearLayout(context);
        action.setOrientation(LinearLayout.VERTICAL);
        action.setGravity(Gravity.CENTER);
        {
            int padding = AppUtils.dp2px(10);
            action.setPadding(padding, AppUtils.dp2px(4), padding, AppUtils.dp2px(4));
        }
        action.setBackgroundColor(bgColor);

        ImageView iv = new ImageView(context);
        iv.setImageResource(iconResId);
        action.addView(iv);

        {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
            layoutParams.height = AppUtils.dp2px(16);
            layoutParams.width = AppUtils.dp2px(16);
        }

        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setLines(1);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14); 
        tv.setTextColor(Color.WHITE);
        action.addView(tv);

        {
            ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
            // Width is 14 dp per character plus one spare: a two-character label gets dp2px(42).
            int minWidth = AppUtils.dp2px((text.length() + 1) * 14);
            layoutParams.width = minWidth;
        }


        return action;
    }

    public interface ConversationActionListener {

        void onItemDelete(ConversationListBean model);

        void onItemClick(ConversationListBean model);
    }
}
