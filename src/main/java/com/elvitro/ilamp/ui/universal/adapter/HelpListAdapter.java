/*
 * Binds each ToHelp into a list row: type name, content, deposit, first image and the publisher.
 * The publisher's name and portrait arrive later from UserApi, looked up by phone number. A tap on
 * a row hands its ToHelp to the OnHelpClickListener given to the constructor.
 */
package com.elvitro.ilamp.ui.universal.adapter;

import android.view.View;
import android.widget.ImageView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.base.BaseListAdapter;
import com.elvitro.ilamp.common.utils.LogUtils;
import com.elvitro.ilamp.common.utils.StringUtils;
import com.elvitro.ilamp.data.api.UserApi;
import com.elvitro.ilamp.data.remote.model.ToHelp;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;
import com.elvitro.ilamp.ui.utils.ImageUtils;
import com.elvitro.ilamp.ui.utils.PriceFormatter;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 需求列表：类型、内容、定金、第一张图片和发布人，点击一行交给监听器
 */
public class HelpListAdapter extends BaseListAdapter<ToHelp> {

    private final OnHelpClickListener listener;

    public HelpListAdapter(OnHelpClickListener listener) {
        super(R.layout.item_universal_list_one_img);
        this.listener = listener;
    }

    @Override
    protected void a(com.a.a.a.a.b_2 holder, ToHelp help) {
        holder.a(R.id.tv_tag, help.getTypeName());
        holder.a(R.id.tv_content, help.getContent());
        // 没有定金时不显示定金
        holder.a(R.id.tv_deposit, "定金 ￥" + PriceFormatter.formatPlain(Math.round(help.getDeposit() * 100)));
        // The deposit is in yuan and is rounded to cents before formatting, e.g. 0.29 × 100 gives
        // 28.999999999999996, which Math.round turns into 29. The boolean passed here is true only
        // for a deposit above 0.
        holder.a(R.id.tv_deposit, help.getDeposit() > 0);

        // Only the first seek URL is shown; with no URLs the image is null, and the demand-skill
        // drawable is passed as the fallback.
        String image = StringUtils.isEmpty(help.getSeekUrls()) ? null : help.getSeekUrls().get(0).getUrl();
        ImageUtils.display(image, (ImageView) holder.a(R.id.iv_img), -1, R.drawable.img_demand_skill);

        // A placeholder name stays until the lookup returns, and stays for good if the lookup
        // fails, since errors are only logged. The row's ToHelp is stored as a tag, and the
        // callback binds the user only if the tag is still that same object, so a result for an
        // item the row no longer shows is dropped.
        holder.a(R.id.tv_username, " - ");
        holder.a().setTag(R.id.tv_username, help);
        UserApi.getUserByPhone(help.getPhone())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    if (holder.a().getTag(R.id.tv_username) == help) {
                        bindUser(holder, user);
                    }
                }, LogUtils::d);

        holder.a().setOnClickListener(v -> onItemClick(help, v));
    }

    private static void bindUser(com.a.a.a.a.b_2 holder, ResultsUserBean user) {
        ImageUtils.display(user.getHeadPic(), (ImageView) holder.a(R.id.iv_portrait), -1, R.drawable.ic_default_user_portrait);
        holder.a(R.id.tv_username, StringUtils.isEmpty(user.getUserName()) ? " - " : user.getUserName());
    }

    private void onItemClick(ToHelp help, View view) {
        listener.onHelpClick(help);
    }

    public interface OnHelpClickListener {
        void onHelpClick(ToHelp help);
    }
}
