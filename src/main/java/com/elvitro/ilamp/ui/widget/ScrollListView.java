/*
 * A ScrollView that lays out an adapter's items in one vertical column and lets each item expand
 * in place to show its header views. setAdapter stores the adapter and posts a message, and the
 * handler then calls populateItems, which rebuilds the column from scratch. expandedStates runs
 * parallel to the column's children and holds one collapsed or expanded flag for each item index.
 */
package com.elvitro.ilamp.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elvitro.ilamp.ui.adapter.AdapterDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 嵌套在ScrollView中的listview
 */
public class ScrollListView extends ScrollView
{
    private AdapterDelegate adapter;

    public ScrollListView(Context context)
    {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private List<Boolean> expandedStates = new ArrayList<Boolean>();// 默认折叠

    /**
     * The handler is created during construction, so it posts to the constructing thread's looper.
     * Any message sent to it triggers a full rebuild.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void dispatchMessage(Message msg)
        {
            populateItems(ScrollListView.this.getContext());
            super.dispatchMessage(msg);
        }

    };

    public void setParentItemOnclick(int position)
    {

    }

    public void populateItems(Context context)
    {

        // A ScrollView may hold only one direct child, so the old column must be removed before a
        // new one is added. The expansion state is reset along with it.
        this.removeAllViews();
        expandedStates.clear();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // An adapter must be set before this runs. getItemSpan(0) gives the number of items.
        for (int i = 0; i < adapter.getItemSpan(0); i++)
        {


            final View topItem = adapter.createItemView(this.getContext(), i, null, false);
            column.addView(topItem);
            // Each item starts collapsed, and its flag sits at the same index as its view in the
            // column.
            expandedStates.add(false);

            final int position = i;
            column.getChildAt(i).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    // Items whose row span is 0 ignore clicks.
                    if (adapter.getRowSpan(position, 0) > 0)
                    {

                        int rowspan = adapter.getRowSpan(position, 0);

                        if (!expandedStates.get(position))
                        {
                            // Example: a row span of 3 appends three header views, tagged 0, 1 and
                            // 2, inside the clicked item. That item must therefore be a
                            // LinearLayout.
                            for (int j = 0; j < rowspan; j++)
                            {
                                ((LinearLayout) (column.getChildAt(position))).setOrientation(LinearLayout.VERTICAL);

                                View childView = adapter.createHeaderView(ScrollListView.this.getContext(), position, j, null);
                                childView.setTag(j);
                                ((LinearLayout) (column.getChildAt(position))).addView(childView);
                            }
                            expandedStates.set(position, true);
                        }
                        else
                        {

                            // Collapsing removes the item's last child once per span, which takes
                            // away the same number of views the expand step added.
                            for (int k = 0; k < rowspan; k++)
                            {
                                ((LinearLayout) (column.getChildAt(position))).removeViewAt(((LinearLayout) (view)).getChildCount() - 1);

                            }
                            expandedStates.set(position, false);
                        }
                        // Lets the adapter restyle the clicked item for its new state. The
                        // returned view is not used.
                        adapter.createItemView(ScrollListView.this.getContext(), position, view, expandedStates.get(position));
                    }
                }
            });
        }

        this.addView(column);
    }

    public void setAdapter(AdapterDelegate adapter)
    {
        this.adapter = adapter;
        handler.sendEmptyMessage(0);
    }

}
