/*
 * Binds a list of SocialCirclePublishBean posts to social_self_item_layout rows. For each bean, it
 * splits the creation date into year, Chinese month and day, and picks a summary from the post's
 * status code. It then attaches one shared listener whose handler is empty.
 */
package com.elvitro.ilamp.ui.social.activity.listitem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.a.a.a.a.b_2;
import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.adapter.BaseRecyclerAdapter;
import com.elvitro.ilamp.ui.social.activity.Enum.SocialCircleEnumUtil;
import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;
import com.elvitro.ilamp.ui.utils.DateUtils;
import com.elvitro.ilamp.ui.utils.PictureUtils;

import java.util.List;

public class SocialSelfAdapter extends BaseRecyclerAdapter{
    public SocialSelfAdapter(List<SocialCirclePublishBean> data) {
        super(data,R.layout.social_self_item_layout);
    }

    @Override
    protected Context getAppContext() {
        return super.getAppContext();
    }

    /**
     * Per-row binding. The data arrives as Object and is cast to SocialCirclePublishBean, so the
     * list must hold only those beans.
     */
    @Override
    protected void a(b_2 holder, Object data) {
            // False is passed for showImageView before the status check. Only the image branch
            // passes true, so every other status keeps that false.
            holder.a(R.id.showImageView,false);
            SocialCirclePublishBean bean = (SocialCirclePublishBean)data;
            // The creation date is split once by DateParts, and its year, Chinese month and day go
            // to three separate view ids.
            DateUtils.DateParts createDate = new DateUtils.DateParts(bean.getCreateDate());
            holder.a(R.id.yearText,createDate.getYear());
            holder.a(R.id.monthText,createDate.getChineseMonth());
            holder.a(R.id.dateText,createDate.getDay());
            int status = bean.getStatus();
            // Status codes come from PublishType: 1 image, 2 video, 3 text, 4 audio. Status 2
            // passes the fixed "[视频]" label instead of content, and a status outside 1–4 passes
            // nothing for socialModeText.
            if(status == SocialCircleEnumUtil.PublishType.PUBLISH_IMAGE.getType()){
                holder.a(R.id.showImageView,true);
                holder.a(R.id.socialModeText,bean.getContent());
                List<SocialCirclePublishBean.AppShareUrlBean> listForImage = bean.getAppShareUrl();
                // Only the first URL is loaded. An empty list skips the image load, even though
                // showImageView was already given true.
                if(listForImage.size() > 0){
                    SocialCirclePublishBean.AppShareUrlBean appShareUrl = listForImage.get(0);
                    ImageView imageView = (ImageView) holder.a(R.id.showImageView);
                    PictureUtils.loadImageFromString(appShareUrl.getUrl(),imageView);
                }
            }else if(status == SocialCircleEnumUtil.PublishType.PUBLISH_VIDEO.getType()){
                holder.a(R.id.socialModeText,"[视频]");
            }else if(status == SocialCircleEnumUtil.PublishType.PUBLISH_TEXT.getType()){
                holder.a(R.id.socialModeText,bean.getContent());
            }else if(status == SocialCircleEnumUtil.PublishType.PUBLISH_AUDIO.getType()){
                holder.a(R.id.socialModeText,"[语音]");
            }
            // The same NoOpClickListener instance is set on the result of holder.a() for every
            // row, so no per-row listener is allocated.
            holder.a().setOnClickListener(NoOpClickListener.getInstance());
    }

    /**
     * Package-private, so NoOpClickListener in this package can reach it.
     */
    static void onItemClick(View view){
        //啥也不做  用来过滤条目点击事件
    }

}
