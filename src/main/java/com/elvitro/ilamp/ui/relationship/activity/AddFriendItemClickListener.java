/*
 * Forwards list item clicks to the add-friend dialog activity. The parent, view, position and id
 * reach its onItemSelected method unchanged.
 */
package com.elvitro.ilamp.ui.relationship.activity;

import android.view.View;
import android.widget.AdapterView;

final class AddFriendItemClickListener implements AdapterView.OnItemClickListener{
    private final AddFriendDialogActivity activity;

    private AddFriendItemClickListener(AddFriendDialogActivity activity){
        this.activity = activity;
    }

    /**
     * The private constructor makes this factory the only way to build the listener, with one
     * listener per activity.
     */
    public static AdapterView.OnItemClickListener of(AddFriendDialogActivity activity){
        return new AddFriendItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.onItemSelected(parent, view, position, id);
    }
}
