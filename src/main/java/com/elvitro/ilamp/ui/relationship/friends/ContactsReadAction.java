/*
 * Adapts ContactsFragment.readPhoneContacts to a raw Func1 for the permission map step. It casts
 * the emitted flag to Boolean and returns the contact list, or null when the flag is false.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import rx.functions.Func1;

final class ContactsReadAction implements Func1 {
    private final ContactsFragment fragment;

    private ContactsReadAction(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 create(ContactsFragment fragment) {
        return new ContactsReadAction(fragment);
    }

    @Override
    public Object call(Object o) {
        return fragment.readPhoneContacts((Boolean) o);
    }
}
