/*
 * Pairs a Sidebar letter index with a ListView of strings. Touching a letter scrolls the list to
 * the first string that starts with it, and list clicks go to an ItemClickListener. The
 * constructors only read settings, so initViews must be called to create the children and adapter.
 * setData refills the shared list that the adapter reads, and setListViewWidth rebuilds everything
 * through initViews.
 */
package com.elvitro.ilamp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.res.StyleableAttributes;

import java.util.ArrayList;

/**
 * 带字母侧边栏的选择列表
 */
public class SilderListBarView extends LinearLayout
{
    // 控件
    private Sidebar sidebar;
    private ListView list;

    // 数据适配器
    private TextListAdapter adapter;
    /**
     * Created in the constructors and never replaced, so the adapter built by each initViews call
     * reads this same list.
     */
    private ArrayList<String> data;
    /**
     * The index matched by the last letter. It is also where the list jumps when a letter matches
     * nothing.
     */
    private int selectedPosition;

    // 视觉相关属性
    public int listViewWidth = 100;
    public int sidebarViewWidth;
    public int sidebarViewHeight;
    public int listViewHeight;
    public boolean sidebarViewIsLeft;

    public SilderListBarView(Context context)
    {
        super(context);
        data = new ArrayList<>();
    }

    public SilderListBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        data = new ArrayList<>();
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttributes.ListBarView);
        // Attributes are read by their position in StyleableAttributes.ListBarView. The defaults
        // are raw pixel values.
        sidebarViewWidth = (int) ta.getDimension(0, 50);
        listViewWidth = (int) ta.getDimension(2, 100);
        sidebarViewHeight = (int) ta.getDimension(1, 200);
        listViewHeight = (int) ta.getDimension(3, 200);
        sidebarViewIsLeft = ta.getBoolean(4, true);
        ta.recycle();
    }

    public void initViews(Context context)
    {
        setOrientation(HORIZONTAL);
        sidebar = new Sidebar(context);
        list = new ListView(context);
        if (sidebarViewIsLeft)
        {
            addView(sidebar);
            addView(list);
        }
        else
        {
            addView(list);
            addView(sidebar);
        }
        // addView has already given each child default LinearLayout params, so getLayoutParams
        // does not return null here.
        ViewGroup.LayoutParams sidebar_params = this.sidebar.getLayoutParams();
        sidebar_params.width = 50;
        sidebar_params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.sidebar.setLayoutParams(sidebar_params);
        ViewGroup.LayoutParams list_params = this.list.getLayoutParams();
        // The list width is listViewWidth in pixels, and both children fill the height.
        list_params.width = this.listViewWidth;
        list_params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.list.setLayoutParams(list_params);
        adapter = new TextListAdapter(data);
        this.list.setAdapter(adapter);
        this.sidebar.setOnLetterChangeListener(new Sidebar.LetterChangeListener()
        {
            @Override
            public void onLetterChanged(String text)
            {
                // Picks the first item that starts with the letter. If none matches, the list
                // still jumps to the previous selectedPosition.
                for (int i = 0; i < data.size(); i++)
                {
                    if (data.get(i).startsWith(text))
                    {
                        selectedPosition = i;
                        break;
                    }
                }
                list.setSelection(selectedPosition);
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // itemClickListener is read at click time. It must be set before the first click
                // but can be set after initViews.
                itemClickListener.onListItemClick(parent, view, position, id);
            }
        });
    }

    public void setBaseAdapter(BaseAdapter adapter)
    {

    }

    /**
     * 数据适配器
     */
    public class TextListAdapter extends BaseAdapter
    {

        ArrayList<String> items;

        public TextListAdapter(ArrayList<String> items)
        {
            this.items = items;
        }

        @Override
        public int getCount()
        {
            return this.items.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the boxed position, not the string. Read the text through getData().
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Inflates a new row on every call, without reusing convertView.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.choose_location_item_layout, null);
            ((TextView) view.findViewById(R.id.locationText)).setText(items.get(position).toString());
            return view;
        }
    }

    public void setData(ArrayList<String> data)
    {
        this.data.clear();
        // If the argument is the list returned by getData(), the clear has already emptied it, so
        // nothing is copied back.
        for (int i = 0; i < data.size(); i++)
        {
            this.data.add(data.get(i));
        }
        // The adapter is created in initViews, so this call fails if initViews has not run yet.
        this.adapter.notifyDataSetChanged();
    }

    public ArrayList<String> getData()
    {
        return data;
    }

    public int getBarViewWidth()
    {
        return sidebarViewWidth;
    }

    public void setBarViewWidth(int barViewWidth)
    {
        this.sidebarViewWidth = barViewWidth;
    }

    public int getListViewWidth()
    {
        return listViewWidth;
    }

    public void setListViewWidth(int listViewWidth)
    {
        this.listViewWidth = listViewWidth;
        // Rebuilds the child views so the new width applies; the old ones go first.
        removeAllViews();
        // Builds a new sidebar, list and adapter and registers the letter listener again.
        // itemClickListener carries over because it is a field.
        this.initViews(getContext());
    }

    public int getBarViewHeight()
    {
        return sidebarViewHeight;
    }

    public void setBarViewHeight(int barViewHeight)
    {
        this.sidebarViewHeight = barViewHeight;
    }

    public int getListViewHeight()
    {
        return listViewHeight;
    }

    public void setListViewHeight(int listViewHeight)
    {
        this.listViewHeight = listViewHeight;
    }

    public int getPosition()

    {
        return selectedPosition;
    }

    public void setBarViewIsLeft(boolean barViewIsLeft)
    {
        // Affects only the child order chosen at the next initViews call.
        this.sidebarViewIsLeft = barViewIsLeft;
    }

    public void setPosition(int position)
    {
        // Changes where a later unmatched letter jumps to. It does not scroll the list itself.
        this.selectedPosition = position;
    }

    public void setOnItemListClickListener(ItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public ItemClickListener itemClickListener;

    public interface ItemClickListener
    {
        public void onListItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
