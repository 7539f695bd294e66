/*
 * Lists ToHelp items of one type group and opens a detail screen for a tapped item. The group
 * chosen in the segment bar arrives through onGroupChanged and is held in typeGroup. Both loads
 * pass it to ToHelpRepository.getToHelpList: the first load with -1, and each keyed load with an
 * item's did. A change of group reloads the list through refresh once the adapter exists.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvitro.ilamp.common.base.BaseListAdapter;
import com.elvitro.ilamp.common.base.BaseListFragment;
import com.elvitro.ilamp.data.remote.model.ToHelp;
import com.elvitro.ilamp.data.repository.ToHelpRepository;
import com.elvitro.ilamp.ui.universal.activity.ToHelpDetailActivity;
import com.elvitro.ilamp.ui.universal.adapter.HelpListAdapter;
import com.elvitro.ilamp.ui.universal.converter.TypeGroup;
import com.elvitro.ilamp.ui.widget.listener.OnSegmentSelectListener;

import java.util.List;

import rx.Observable;

/**
 * 帮助页的列表模式：按分类分页显示需求，点击进入需求详情
 */
public class ToHelpListFragment extends BaseListFragment<ToHelp, Integer> implements OnSegmentSelectListener {

    /**
     * Starts as ALL until onGroupChanged picks another group; both load methods read it at the
     * moment they are called.
     */
    private TypeGroup typeGroup = TypeGroup.ALL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is a bare FrameLayout handed to setListContainer as the place for the list; no
        // layout resource is inflated.
        FrameLayout layout = new FrameLayout(getHostActivity());
        setListContainer(layout);
        return layout;
    }

    @Override
    protected BaseListAdapter<ToHelp> createAdapter() {
        // The adapter's click callback is openDetail, so a tapped row starts the detail activity
        // for that item.
        return new HelpListAdapter(this::openDetail);
    }

    private void openDetail(ToHelp help) {
        startActivity(ToHelpDetailActivity.createIntent(help));
    }

    @Override
    protected Observable<List<ToHelp>> loadAllHelp() {
        return ToHelpRepository.getToHelpList(typeGroup, -1);
    }

    /**
     * The did returned here is the key that loadItemsForKey later passes to the repository.
     */
    @Override
    protected Integer getItemKey(ToHelp item) {
        return item.getDid();
    }

    @Override
    protected Observable<List<ToHelp>> loadItemsForKey(Integer did) {
        return ToHelpRepository.getToHelpList(typeGroup, did);
    }

    /**
     * 分段 1 到 3 为技能、资讯、商品，其它为全部；分类变化且列表已显示时重新加载
     */
    @Override
    public void onGroupChanged(int segment) {
        TypeGroup group;
        // Segment 2, for example, gives NEWS; 0, 4 or any other value goes to ALL.
        switch (segment) {
            case 1:
                group = TypeGroup.SKILL;
                break;
            case 2:
                group = TypeGroup.NEWS;
                break;
            case 3:
                group = TypeGroup.SHOP;
                break;
            default:
                group = TypeGroup.ALL;
                break;
        }
        // Picking the group already shown does nothing. A group picked before the adapter exists
        // is only stored, and the first load then reads it.
        if (group != typeGroup) {
            typeGroup = group;
            if (getAdapter() != null) {
                refresh(true);
            }
        }
    }
}
