/*
 * Loads a list of Demand objects from DemandRepository.listMyDemand and shows them in a
 * RecyclerView with grey dividers. The adapter picks one of three row layouts from each demand's
 * status and uses that layout id as the view type, which convertItem then switches on to decide
 * what to fill. Every row requests a portrait asynchronously from FriendRepository. Normal and
 * matching rows also get the deposit, the creation time, and category group and type names from
 * CategoryRepository, with a placeholder when a lookup fails. The static bindDemand fills a row
 * the same way outside the adapter.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.a.a.a.a.b_2;
import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.adapter.BaseListFragment;
import com.elvitro.ilamp.common.adapter.BaseMultiTypeAdapter;
import com.elvitro.ilamp.common.adapter.BaseRecyclerAdapter;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.data.remote.model.Demand;
import com.elvitro.ilamp.data.repository.CategoryRepository;
import com.elvitro.ilamp.data.repository.DemandRepository;
import com.elvitro.ilamp.data.repository.FriendRepository;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;
import com.elvitro.ilamp.ui.utils.DateUtils;
import com.elvitro.ilamp.ui.utils.ImageUtils;
import com.elvitro.ilamp.ui.utils.PriceFormatter;
import com.elvitro.ilamp.ui.widget.divider.DividerItemDecoration;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class DemandListFragment extends BaseListFragment<Demand> {

    @Override
    protected Observable<List<Demand>> requestData() {
        return DemandRepository.listMyDemand();
    }

    @Override
    protected Observable<List<Demand>> requestMoreData() {
        return null;
    }

    @Override
    protected RecyclerView createRecyclerView() {
        // Builds on the base class's RecyclerView and adds a divider 2 dp tall in
        // material_grey_300.
        final RecyclerView recyclerView = super.createRecyclerView();
        recyclerView.addItemDecoration(new DividerItemDecoration(1)
                .setResourceColorAndHeight(AppUtils.dp2px(2.0F), R.color.material_grey_300));
        return recyclerView;
    }

    @Override
    protected BaseRecyclerAdapter<Demand> createAdapter() {
        // View types here are layout resource ids, so getItemType and both switches in convertItem
        // must name the same three layouts.
        return new BaseMultiTypeAdapter<Demand>() {

            @Override
            protected int getItemType(int position, Demand piece) {
                int layoutId;
                // Matching and Display share one layout, Adopt has its own, and any other status
                // falls to the normal layout.
                switch (piece.getStauts()) {
                    case Matching:
                    case Display:
                        layoutId = R.layout.item_universal_demand_mydemand_matching;
                        break;
                    case Adopt:
                        layoutId = R.layout.item_universal_demand_mydemand_adopt;
                        break;
                    default:
                        layoutId = R.layout.item_universal_demand_mydemand_normal;
                }
                return layoutId;
            }

            @Override
            protected void convertItem(b_2 holder, Demand piece, int type) {
                Logger.d(piece);
                // The demand is stored as a tag on holder.a() before the asynchronous user lookup
                // starts, so the callback can tell whether the holder has since been rebound to
                // another demand.
                holder.a().setTag(R.id.iv_portrait, piece);
                FriendRepository.findUser(piece.getPhone()).subscribe(bean -> {
                    // The comparison is by identity. Once the holder is reused, its tag is the
                    // newer demand, so a late reply for the old one is dropped. The error handler,
                    // though empty, keeps RxJava from throwing OnErrorNotImplementedException when
                    // the lookup fails.
                    if (holder.a().getTag(R.id.iv_portrait) == piece) bindPortrait(holder, bean);
                }, throwable -> ignoreError(throwable));

                // Adopt rows get nothing beyond the portrait; normal and matching rows also get
                // the money, time and category fields.
                switch (type) {
                    default:
                        break;
                    case R.layout.item_universal_demand_mydemand_adopt:

                        break;

                    // Worked example: a deposit of 12.345 scales to 1234.5, Math.round turns that
                    // into the long 1235, and that number is formatted and given a fixed unit
                    // suffix.
                    case R.layout.item_universal_demand_mydemand_normal:
                    case R.layout.item_universal_demand_mydemand_matching:
                        // Deposit is scaled by 100 before formatting
                        holder.a(R.id.tv_money, PriceFormatter.formatPlain(Math.round(piece.getDeposit() * 100.0)) + "元");
                        // Both lines come from the same creation date: the day as yy/MM/dd above
                        // the 24-hour HH:mm time.
                        holder.a(R.id.tv_time,
                                DateUtils.formatDate(piece.getCreateDate(),"yy/MM/dd")+"\n"+
                                DateUtils.formatDate(piece.getCreateDate(),"HH:mm"));
                        // Both name lookups switch to the main thread before touching the row; on
                        // error, each button shows the same fixed placeholder text.
                        CategoryRepository.getGroupName(piece.getType())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(group -> setTypeGroup(holder, group), throwable -> setTypeGroupUnknown(holder, throwable));
                        // The service value is turned into an int through ValueUtils.toInt, and
                        // that int is the id for the type-name lookup.
                        CategoryRepository.getTypeName(ValueUtils.toInt(piece.getService()))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(name -> setType(holder, name), throwable -> setTypeUnknown(holder, throwable));
                        break;

                }
                switch (type) {
                    default:
                        break;
                    case R.layout.item_universal_demand_mydemand_adopt:
                    case R.layout.item_universal_demand_mydemand_matching:
                        break;
                }
            }

            private void bindPortrait(b_2 holder, ResultsUserBean bean) {
                ImageUtils.display(bean.getHeadPic(),(ImageView) holder.a(R.id.iv_portrait));
            }

            private void ignoreError(Throwable throwable) {
            }

            private void setTypeGroup(b_2 holder, String type) {
                holder.a(R.id.btn_typegroup,type);
            }

            private void setTypeGroupUnknown(b_2 holder, Throwable throwable) {
                holder.a(R.id.btn_typegroup, "[未知]");
            }

            private void setType(b_2 holder, String type) {
                holder.a(R.id.btn_type,type);
            }

            private void setTypeUnknown(b_2 holder, Throwable throwable) {
                holder.a(R.id.btn_type, "[未知]");
            }
        };
    }

    /**
     * Binds a demand's row as this list's normal rows: portrait, deposit, time, group and type. The tabs of
     * ListWantActivity bind their rows with it.
     */
    static void bindDemand(b_2 holder, Demand piece) {
        // This uses the same tag-then-check guard as convertItem, so a late user lookup cannot set
        // the portrait of a holder that already shows another demand; lookup errors are ignored.
        holder.a().setTag(R.id.iv_portrait, piece);
        FriendRepository.findUser(piece.getPhone())
                .subscribe(bean -> {
                    if (holder.a().getTag(R.id.iv_portrait) == piece) ImageUtils.display(bean.getHeadPic(), (ImageView) holder.a(R.id.iv_portrait));
                }, throwable -> { });
        // The scaling and rounding match the adapter rows, so both bindings show the same amount
        // for a demand.
        holder.a(R.id.tv_money, PriceFormatter.formatPlain(Math.round(piece.getDeposit() * 100.0)) + "元");
        holder.a(R.id.tv_time, DateUtils.formatDate(piece.getCreateDate(), "yy/MM/dd") + "\n"
                + DateUtils.formatDate(piece.getCreateDate(), "HH:mm"));
        CategoryRepository.getGroupName(piece.getType())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(group -> holder.a(R.id.btn_typegroup, group), throwable -> holder.a(R.id.btn_typegroup, "[未知]"));
        CategoryRepository.getTypeName(ValueUtils.toInt(piece.getService()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(name -> holder.a(R.id.btn_type, name), throwable -> holder.a(R.id.btn_type, "[未知]"));
    }
}
