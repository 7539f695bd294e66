/*
 * Shows a screen with two switchable pages, a list and a map, held as fragments in one container,
 * plus title-bar actions for going back, publishing, opening the user's own entries and sending
 * feedback. onCreate wires the click listeners, reuses fragments the FragmentManager already holds
 * under their class-name tags or creates new ones, then shows the list page. A page is added on
 * first use and is afterwards only hidden and shown, so both pages keep their state.
 */
package com.elvitro.ilamp.ui.universal.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.ui.BaseActivity;
import com.elvitro.ilamp.ui.universal.fragment.MainListFragment;
import com.elvitro.ilamp.ui.universal.fragment.MainMapFragment;
import com.elvitro.ilamp.ui.universal.fragment.SelectServiceFragment;
import com.elvitro.ilamp.ui.widget.enums.SwipeMode;

/**
 * 万能窗主界面：需求列表与需求地图两页切换，可以发布需求、查看我的需求与报价、反馈意见
 */
public class MainActivity extends BaseActivity {

    private TextView mTvList;
    private TextView mTvMap;

    /**
     * Both fragments are assigned in onCreate before any click can arrive, so showFragment and
     * onMainClick rely on them being non-null.
     */
    private Fragment listFragment;
    private Fragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_main);

        mTvList = (TextView) findViewById(R.id.tv_list);
        mTvMap = (TextView) findViewById(R.id.tv_map);

        // 列表、地图两页
        mTvList.setOnClickListener(MainClickListener.create(this));
        mTvMap.setOnClickListener(MainClickListener.create(this));

        // 标题栏
        findViewById(R.id.iv_back).setOnClickListener(MainViewClickListener.create(this));
        findViewById(R.id.btn_publish).setOnClickListener(MainViewClickListener.create(this));
        findViewById(R.id.tv_mine).setOnClickListener(MainViewClickListener.create(this));
        findViewById(R.id.tv_feedback).setOnClickListener(MainStaticClickListener.create());

        // Lookup by tag matters after a configuration change: the system restores fragments that
        // were already added, and creating fresh ones would put a second copy into the container.
        listFragment = getFragmentManager().findFragmentByTag(MainListFragment.class.getName());
        if (listFragment == null) {
            listFragment = getFragmentHelper().newInstance(MainListFragment.class);
        }
        mapFragment = getFragmentManager().findFragmentByTag(MainMapFragment.class.getName());
        if (mapFragment == null) {
            mapFragment = getFragmentHelper().newInstance(MainMapFragment.class);
        }
        showFragment(listFragment);
    }

    /**
     * 切换列表页与地图页
     */
    void onMainClick(View view) {
        // Any id other than tv_map, tv_list included, selects the list page, so both tab listeners
        // can share this one method.
        showFragment(view.getId() == R.id.tv_map ? mapFragment : listFragment);
    }

    /**
     * 标题栏：返回、发布需求、我的需求与报价
     */
    void onMainViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_publish:
                new SelectServiceFragment.Builder(getFragmentManager()).show();
                break;
            case R.id.tv_mine:
                startActivityOf(ListWantActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 意见反馈
     */
    static void onStaticViewClick(View view) {
        // Static and uses the view's own context to start the activity, so it needs no activity
        // instance.
        view.getContext().startActivity(new Intent(view.getContext(), FeedbackActivity.class));
    }

    /**
     * 两页都保留，只切换显示；地图页上关闭侧滑返回，以免与拖动地图冲突
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The tag given on add is the class name that onCreate looks up, which is how a restored
        // fragment is found again.
        if (!fragment.isAdded()) {
            transaction.add(R.id.layout_content, fragment, fragment == mapFragment
                    ? MainMapFragment.class.getName() : MainListFragment.class.getName());
        }
        // Every added page is hidden, the target included, and then the target is shown in the
        // same transaction, so exactly one page ends up visible.
        if (listFragment.isAdded()) {
            transaction.hide(listFragment);
        }
        if (mapFragment.isAdded()) {
            transaction.hide(mapFragment);
        }
        transaction.show(fragment).commit();

        // The selected state of the tabs follows the page shown, compared by reference with the
        // two fields.
        mTvList.setSelected(fragment == listFragment);
        mTvMap.setSelected(fragment == mapFragment);
        setSwipeMode(fragment == mapFragment ? SwipeMode.None : SwipeMode.Fullscreen);
    }
}
