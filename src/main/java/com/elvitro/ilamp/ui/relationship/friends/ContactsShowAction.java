/*
 * Delivers the sorted contact list to the bound ContactsFragment's showContacts, casting the raw
 * emitted value. It holds the fragment until the subscription releases the action.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import com.elvitro.ilamp.ui.relationship.model.RelationshipInfo;

import java.util.List;

import rx.functions.Action1;

final class ContactsShowAction implements Action1 {
    private final ContactsFragment fragment;

    private ContactsShowAction(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(ContactsFragment fragment) {
        return new ContactsShowAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.showContacts((List<RelationshipInfo>) o);
    }
}
