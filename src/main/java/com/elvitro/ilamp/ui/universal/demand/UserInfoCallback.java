/*
 * RxJava success action for one row's owner lookup: it casts each emitted item to ResultsUserBean
 * and passes it with its holder to DemandAdapter.bindUserInfo.
 */
package com.elvitro.ilamp.ui.universal.demand;

import com.a.a.a.a.b_2;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;

import rx.functions.Action1;

final class UserInfoCallback implements Action1 {

  private final b_2 holder;

  private UserInfoCallback(b_2 holder) {
    this.holder = holder;
  }

  public static Action1 create(b_2 holder) {
    return new UserInfoCallback(holder);
  }

  @Override public void call(Object user) {
    DemandAdapter.bindUserInfo(holder, (ResultsUserBean) user);
  }
}
