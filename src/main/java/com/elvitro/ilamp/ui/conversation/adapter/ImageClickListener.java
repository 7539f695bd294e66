/*
 * Forwards taps on a conversation image to openImagePager with the URL list captured at bind time;
 * ConversationAdapter passes a list that holds zero or one URL.
 */
package com.elvitro.ilamp.ui.conversation.adapter;

import android.view.View;

import java.util.ArrayList;

final class ImageClickListener implements View.OnClickListener {
    private final  ArrayList imagePaths;
    private final ConversationAdapter adapter;

    private ImageClickListener(ConversationAdapter adapter,ArrayList imagePaths) {
        this.adapter = adapter;
        this.imagePaths = imagePaths;
    }

    public static View.OnClickListener create(ConversationAdapter c,ArrayList imagePaths) {
        return new ImageClickListener(c,imagePaths);
    }

    @Override public void onClick(View v) {
        adapter.openImagePager(imagePaths,v);
    }


}
