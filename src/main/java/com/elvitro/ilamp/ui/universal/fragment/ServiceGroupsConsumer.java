/*
 * Success callback for the group load. It casts the emitted value to List and passes it through
 * access$5600 to showServiceGroups, which stores the groups and labels the three group buttons.
 */
package com.elvitro.ilamp.ui.universal.fragment;

import java.util.List;

import rx.functions.Action1;

final class ServiceGroupsConsumer implements Action1 {
  private final SelectServiceFragment fragment;

  private ServiceGroupsConsumer(SelectServiceFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(SelectServiceFragment fragment) {
    return new ServiceGroupsConsumer(fragment);
  }

  @Override
  public void call(Object groups) {
    SelectServiceFragment.access$5600(fragment, (List) groups);
  }
}
