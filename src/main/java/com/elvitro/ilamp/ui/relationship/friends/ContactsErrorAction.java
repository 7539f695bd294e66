/*
 * Forwards an error from the contact load pipeline to the bound ContactsFragment's showError,
 * casting the raw value to Throwable.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import rx.functions.Action1;

final class ContactsErrorAction implements Action1 {
   private final ContactsFragment fragment;

   private ContactsErrorAction(ContactsFragment fragment) {
      this.fragment = fragment;
   }

   public static Action1 create(ContactsFragment fragment) {
      return new ContactsErrorAction(fragment);
   }

   @Override
   public void call(Object o) {
      fragment.showError((Throwable) o);
   }
}
