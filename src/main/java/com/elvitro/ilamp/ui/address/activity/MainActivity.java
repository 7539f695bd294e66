/*
 * Consignee address list built on BaseListActivity: loadData fetches every consignee from
 * ConsigneeRepository, getItemKey keys rows by primary id, and the anonymous adapter renders rows
 * and handles delete and tap. The add button opens AddActivity with request code 100, and a
 * returned result 200 triggers refresh(true). In select mode, started through the static select
 * method, tapping a row posts a SelectResult on RxBus and closes the screen. finish then posts an
 * empty SelectResult, so a waiting caller also hears about a close with no choice.
 */
package com.elvitro.ilamp.ui.address.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.base.BaseListActivity;
import com.elvitro.ilamp.common.base.BaseListAdapter;
import com.elvitro.ilamp.common.rx.RxBus;
import com.elvitro.ilamp.common.utils.AppUtils;
import com.elvitro.ilamp.common.utils.LogUtils;
import com.elvitro.ilamp.data.repository.ConsigneeRepository;
import com.elvitro.ilamp.data.remote.model.Consignee;
import com.elvitro.ilamp.exception.AppException;
import com.elvitro.ilamp.ui.widget.decoration.GridSpacingDecoration;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class MainActivity extends BaseListActivity<Consignee, String> {

    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.btn_add)
    TextView mBtnAdd;
    @Bind(R.id.layout_content)
    FrameLayout mLayoutContent;

    /**
     * Set from the extra_is_select intent extra in onCreate and read by finish and onItemClick.
     */
    boolean selectMode = false;

    /**
     * Starts this screen in select mode and returns a stream of the first SelectResult posted on
     * RxBus, which resolveSelection maps to the chosen consignee or to an AppException error.
     * take(1) ends the stream after one result, so later posts do not reach this caller.
     */
    public static Observable<Consignee> select(Context context) {

        Intent it = new Intent(context, MainActivity.class);

        it.putExtra("extra_is_select", true);

        context.startActivity(it);

        return RxBus.toObservable(SelectResult.class)
                .take(1)
                .flatMap(MainActivity::resolveSelection);
    }

    /**
     * A null consignee marks a screen closed without a choice and becomes an error, so callers
     * handle cancellation in onError rather than receiving null.
     */
    private static Observable<Consignee> resolveSelection(SelectResult result) {

        return result.consignee == null
                ? Observable.<Consignee>error(new AppException("没有选择地址"))
                : Observable.just(result.consignee);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_main);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            selectMode = getIntent().getBooleanExtra("extra_is_select", false);
        }
        bindListeners();
    }

    @Override
    public void finish() {
        // When a row was tapped, onItemClick posts the chosen consignee before calling this
        // method, so that result comes first and select's take(1) ends before this empty one.
        super.finish();
        if (selectMode) {
            // An empty result tells the caller that nothing was selected
            RxBus.post(new SelectResult(null));
        }
    }

    private void bindListeners() {
        RxView.clicks(mBtnAdd).subscribe(this::onAddClick);

    }

    private void onAddClick(Void v) {
        startForResult(AddActivity.class, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int Api, Intent value) {
        super.onActivityResult(requestCode, Api, value);
        if (requestCode == 100 && Api == 200) {
            refresh(true);
        }
    }

    @Override
    protected FrameLayout getContentLayout() {
        return (FrameLayout) findViewById(R.id.layout_content);
    }


    @Override
    protected RecyclerView createRecyclerView() {
        RecyclerView recyclerView = super.createRecyclerView();
        // Adds a 14dp divider in material_grey_200 between rows through GridSpacingDecoration.
        recyclerView.addItemDecoration(new GridSpacingDecoration(1)
                .setDivider(AppUtils.dp2px(14.0F), R.color.material_grey_200));
        return recyclerView;
    }

    @Override
    protected BaseListAdapter<Consignee> createAdapter() {
        return new BaseListAdapter<Consignee>(R.layout.item_address_list) {
            @Override
            protected void a(com.a.a.a.a.b_2 helper, Consignee consignee) {

                helper.a(R.id.tv_name, consignee.getName());

                helper.a(R.id.tv_phone, consignee.getPhone());

                // The detail text joins province, city, district and street with no separator,
                // unlike the comma-joined region in AddActivity.
                helper.a(R.id.tv_detail, consignee.getProvince()
                        + consignee.getCity()
                        + consignee.getDistrict()
                        + consignee.getAddress());

                helper.a(R.id.iv_choose, consignee.isDefault()
                        ? R.drawable.ic_btn_choose_focus
                        : R.drawable.ic_btn_choose_default);

                // The delete and row listeners capture this row's consignee and helper, so each
                // callback acts on the row it was bound for.
                helper.a(R.id.btn_delete, v -> onDeleteClick(consignee, helper, v));

                helper.a().setOnClickListener(v -> onItemClick(consignee, v));
            }

            private void onDeleteClick(Consignee consignee, com.a.a.a.a.b_2 helper, View view) {
                // The loading indicator is shown when the delete is subscribed and hidden when it
                // completes or fails; reloadList and loadMore only call showLoading and
                // hideLoading.
                ConsigneeRepository.delete(consignee.getPrimaryId())
                        .doOnSubscribe(() -> reloadList())
                        .doOnTerminate(() -> loadMore())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> onDeleteSuccess(consignee, helper, result),
                                this::onDeleteError);
            }

            final void reloadList() {
                MainActivity.this.showLoading();
            }

            final void loadMore() {
                MainActivity.this.hideLoading();
            }


            // Removes the consignee from the collection returned by f(), notifies the removal at
            // the row's current layout position, then calls refresh(true).
            private void onDeleteSuccess(Consignee consignee, com.a.a.a.a.b_2 helper, String result) {
                AppUtils.showToast("删除成功");
                f().remove(consignee);
                notifyItemRemoved(helper.getLayoutPosition());
                MainActivity.this.refresh(true);
            }

            // On failure the row stays in place, and refresh(true) is still called, as after a
            // success.
            private void onDeleteError(Throwable throwable) {
                LogUtils.d(throwable);
                AppUtils.showToast("删除失败");
                MainActivity.this.refresh(true);
            }

            // Taps do nothing outside select mode.
            private void onItemClick(Consignee consignee, View view) {
                if (selectMode) {
                    RxBus.post(new SelectResult(consignee));
                    MainActivity.this.finish();
                }
            }
        };
    }

    @Override
    protected Observable<List<Consignee>> loadData() {
        return ConsigneeRepository.getAll();
    }

    @Override
    protected String getItemKey(Consignee consignee) {
        return consignee.getPrimaryId();
    }

    @Override
    protected Observable<List<Consignee>> loadAfter(String primaryId) {
        return null;
    }

    /**
     * Message carried over RxBus from this screen to select(); a null consignee means the screen
     * closed without a choice.
     */
    static class SelectResult {
        Consignee consignee;

        SelectResult(Consignee consignee) {
            this.consignee = consignee;
        }
    }
}
