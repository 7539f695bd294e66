/*
 * Shows, in a RecyclerView, the friends whose sgin matches the colleague/classmate relationship
 * value. initViews builds an empty adapter, shows a loading dialog and subscribes. The friend
 * cache is then read and filtered on the io scheduler, and the result is appended to the adapter
 * on the main thread. An empty result ends the stream with an error, which only logs it and hides
 * the dialog, and the subscription is cancelled when the view is destroyed.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.exception.ParseException;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.relationship.adapter.FriendListAdapter;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;
import com.elvitro.ilamp.ui.utils.EnumUtils;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：同事
 */
public class ColleagueFragment extends Fragment {

	/**
	 * 好友列表
	 */
	private RecyclerView recyclerView;
	/**
	 * 缓存数据
	 */
	private FriendDao friendCache;
	private LinearLayout emptyLayout;
	private FriendListAdapter adapter;








	private View rootView;
	/**
	 * Set by subscribeColleagues and cleared in onDestroyView.
	 */
	private rx.Subscription colleaguesSubscription;

	@Override
	public void onDestroyView() {
		// Hides the dialog only while the load is still running, because both result paths already
		// hide it themselves.
		if (colleaguesSubscription != null && !colleaguesSubscription.isUnsubscribed()) {
			colleaguesSubscription.unsubscribe();
			LoadingDialogs.hideLoading();
		}
		colleaguesSubscription = null;
		super.onDestroyView();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		rootView = inflater.inflate(R.layout.layout_look_relationship, container, false);
		initViews();
		setupListeners();

		return rootView;
	}



	private void initViews() {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.not_data_show_ll);
		friendCache=new FriendDao(rootView.getContext());

		recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
		emptyLayout.setVisibility(View.GONE);


		adapter = new FriendListAdapter(new ArrayList<ResultsFriendListBean>());
		adapter.init();
		recyclerView.setAdapter(adapter);
		// Load-more is off because all colleagues arrive in a single emission.
		adapter.setLoadMoreEnabled(false);
		// Closed by showColleagues, showError or onDestroyView, whichever comes first.
		LoadingDialogs.showLoading(rootView.getContext(), "加载中", true);
		subscribeColleagues();

	}

	private void setupListeners() {


	}

	private rx.Observable<List<ResultsFriendListBean>> loadColleagues() {

		// Nothing runs until subscribe; fetchColleagues then runs on an io thread.
		return rx.Observable.<List<ResultsFriendListBean>>create(subscriber -> fetchColleagues(subscriber))
				.subscribeOn(rx.schedulers.Schedulers.io());
	}

	private void fetchColleagues(rx.Subscriber<? super List<ResultsFriendListBean>> subscriber) {

		// Uses the bean that loadFriends returns on this io thread; the new main-looper Handler
		// has no handleMessage override, so any message sent to it does nothing.
		ResultsFriendMainBean user = friendCache.loadFriends(new Handler(Looper.getMainLooper()));
		// Tags are compared as strings, so a friend is kept when its sgin equals the decimal form
		// of COLLEAGUE_CLASSMATE's value, and null tags are skipped.
		String sgin = Integer.toString(EnumUtils.RelationshipEnum.COLLEAGUE_CLASSMATE.getValue());
		if (user!= null && user.getFriend() != null&&user.getFriend().size()>0) {
			List<ResultsFriendListBean> colleagues = user.getFriend();
			List<ResultsFriendListBean> _colleagues = new ArrayList<>();

			for (ResultsFriendListBean colleague:colleagues) {
				if (colleague.getSgin() != null) {
					if (colleague.getSgin().equals(sgin)) {
						_colleagues.add(colleague);
					}
				}
			}

			if (_colleagues.size() > 0) {
				subscriber.onNext(_colleagues);
				subscriber.onCompleted();
			} else {
				// Thrown inside the create callback, this reaches showError through onError, as
				// does the same exception below.
				throw new ParseException("没有数据");
			}
		} else throw new ParseException("没有数据");
	}

	private void subscribeColleagues() {
		colleaguesSubscription = loadColleagues()
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(colleagues -> showColleagues(colleagues), throwable -> showError(throwable));
	}
	private void showColleagues(List<ResultsFriendListBean> colleagues) {
		LoadingDialogs.hideLoading();
		// Appends to the adapter's list; each view subscribes once, so this runs at most once per
		// view.
		adapter.getData().addAll(colleagues);
		adapter.notifyDataSetChanged();
	}


	/**
	 * Logs the error and closes the dialog; the list stays as it was.
	 */
	static void showError(Throwable e) {
		Logger.log(e);
		LoadingDialogs.hideLoading();
	}


}
