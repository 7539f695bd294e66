/*
 * Runs ContactsFragment.sortContacts as the second map step. The sort is static and keeps no
 * state, so one shared instance serves every pipeline.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import com.elvitro.ilamp.ui.relationship.model.RelationshipInfo;

import java.util.List;

import rx.functions.Func1;

final class ContactsSortAction implements Func1 {
    private static final ContactsSortAction INSTANCE = new ContactsSortAction();

    private ContactsSortAction() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ContactsFragment.sortContacts((List<RelationshipInfo>) o);
    }
}
