/*
 * Hosts seven relationship tabs, each a TextView paired with a child fragment that is created
 * lazily and placed in one shared frame layout. A click goes through a small listener object to
 * one of the on...Clicked methods, which calls selectTab with a number from 1 to 7. selectTab
 * hides every existing child and resets every tab's look, then adds or shows the chosen child and
 * highlights its tab, all in one transaction. The fragment fields record which children already
 * exist, and they are refilled from the child FragmentManager by tag each time the view is
 * created.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvitro.ilamp.R;

/**
 * 类的功能：关系Yu 好友Fragment
 */

public class RelationshipTabsFragment extends Fragment
{
    private View rootView;
    private TextView contactsTextView;
    private ContactsFragment contactsFragment;
    private TextView familyTextView;
    private FamilyFragment familyFragment;
    private TextView goodFriendTextView;
    private GoodFriendFragment goodFriendFragment;
    private TextView classmateTextView;
    private ColleagueFragment classmateFragment;
    private TextView friendTextView;
    private CommonFriendFragment friendFragment;
    private TextView littleFriendTextView;
    private LittleFriendFragment littleFriendFragment;
    private TextView strangeFriendTextView;
    private StrangeFriendListFragment strangeFriendFragment;
    /**
     * Background color of the selected tab. resetTabs clears it from the other tabs and gives
     * their text the gray color defined there.
     */
    private int selectedColor = Color.parseColor("#3B5998");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // The views are looked up before the listeners are attached, and both happen before
        // selectTab, which styles these TextViews.
        rootView = inflater.inflate(R.layout.layout_relationship_linear, container, false);

        initViews();

        setListeners();

        // When the view is rebuilt, child fragments that the FragmentManager already holds are
        // found again by the same tags selectTab adds them with. Without this lookup the fields
        // would be null and selectTab would add a second copy of a child. Each tag string here
        // must match its add call exactly.
        FragmentManager fm = getChildFragmentManager();
        contactsFragment = (ContactsFragment) fm.findFragmentByTag("contacts");
        familyFragment = (FamilyFragment) fm.findFragmentByTag("family");
        goodFriendFragment = (GoodFriendFragment) fm.findFragmentByTag("goodFriend");
        classmateFragment = (ColleagueFragment) fm.findFragmentByTag("classmate");
        friendFragment = (CommonFriendFragment) fm.findFragmentByTag("friend");
        littleFriendFragment = (LittleFriendFragment) fm.findFragmentByTag("littleFriend");
        strangeFriendFragment = (StrangeFriendListFragment) fm.findFragmentByTag("strangeFriend");

        // Every time the view is created it starts on tab 1, the contacts tab, whatever tab was
        // shown before.
        selectTab(1);

        return rootView;
    }

    private void initViews()
    {
        // 找到相应的TextView:
        contactsTextView = rootView.findViewById(R.id.contacts_tv);
        familyTextView = rootView.findViewById(R.id.family_tv);
        goodFriendTextView = rootView.findViewById(R.id.good_friend_tv);
        classmateTextView = rootView.findViewById(R.id.classmate_tv);
        friendTextView = rootView.findViewById(R.id.friend_tv);
        littleFriendTextView = rootView.findViewById(R.id.a_little_friend_tv);
        strangeFriendTextView = rootView.findViewById(R.id.strange_friend_tv);
    }

    /**
     * Each tab gets its own listener object, and each listener forwards the click to one of the
     * on...Clicked methods below.
     */
    private void setListeners()
    {
        contactsTextView.setOnClickListener(ContactsTabListener.create(this));
        familyTextView.setOnClickListener(FamilyTabListener.create(this));
        goodFriendTextView.setOnClickListener(GoodFriendTabListener.create(this));
        classmateTextView.setOnClickListener(ClassmateTabListener.create(this));
        friendTextView.setOnClickListener(FriendTabListener.create(this));
        littleFriendTextView.setOnClickListener(LittleFriendTabListener.create(this));
        strangeFriendTextView.setOnClickListener(StrangeFriendTabListener.create(this));
    }

    /**
     * Tab numbers used by selectTab: 1 contacts, 2 family, 3 good friend, 4 classmate, 5 friend, 6
     * little friend, 7 strange friend.
     */
    final void onContactsClicked(View source)
    {
        selectTab(1);
    }

    final void onFamilyClicked(View source)
    {
        selectTab(2);
    }

    final void onGoodFriendClicked(View source)
    {
        selectTab(3);
    }

    final void onClassmateClicked(View source)
    {
        selectTab(4);
    }

    final void onFriendClicked(View source)
    {
        selectTab(5);
    }

    final void onLittleFriendClicked(View source)
    {
        selectTab(6);
    }

    final void onStrangeFriendClicked(View source)
    {
        selectTab(7);
    }

    /**
     * Switches the visible child in one transaction. Every existing child is hidden and every tab
     * reset first, so for 1 to 7 exactly one child is visible and one tab highlighted after the
     * commit. A child is created and added under its tag only the first time its tab is picked;
     * later picks only show it, so its state survives switching. For example, picking 3, then 1,
     * then 3 adds GoodFriendFragment once and shows it again the second time.
     */
    private void selectTab(int textView)
    {
        FragmentManager fm = getChildFragmentManager();
        // 开启Fragment事务:
        FragmentTransaction transaction = fm.beginTransaction();
        // 隐藏所有Fragment:
        hideFragments(transaction);
        // 把所有TextView恢复正常底色:
        resetTabs();
        switch (textView)
        {
            // A null field means this child has never been added. Adding it also makes it visible,
            // so no show call is needed on that path.
            case 1:
                if (contactsFragment == null)
                {
                    contactsFragment = new ContactsFragment();
                    transaction.add(R.id.relationship_frameLayout, contactsFragment, "contacts");
                }
                else
                {
                    transaction.show(contactsFragment);
                }
                // The highlight is applied after resetTabs, so the reset does not clear it.
                contactsTextView.setBackgroundColor(selectedColor);
                this.contactsTextView.setTextColor(Color.WHITE);
                break;
            case 2:
                if (familyFragment == null)
                {
                    familyFragment = new FamilyFragment();
                    transaction.add(R.id.relationship_frameLayout, familyFragment, "family");
                }
                else
                {
                    transaction.show(familyFragment);
                }
                familyTextView.setBackgroundColor(selectedColor);
                familyTextView.setTextColor(Color.WHITE);
                break;
            case 3:
                if (goodFriendFragment == null)
                {
                    goodFriendFragment = new GoodFriendFragment();
                    transaction.add(R.id.relationship_frameLayout, goodFriendFragment, "goodFriend");
                }
                else
                {
                    transaction.show(goodFriendFragment);
                }
                goodFriendTextView.setBackgroundColor(selectedColor);
                goodFriendTextView.setTextColor(Color.WHITE);
                break;
            case 4:
                if (classmateFragment == null)
                {
                    classmateFragment = new ColleagueFragment();
                    transaction.add(R.id.relationship_frameLayout, classmateFragment, "classmate");
                }
                else
                {
                    transaction.show(classmateFragment);
                }
                classmateTextView.setBackgroundColor(selectedColor);
                classmateTextView.setTextColor(Color.WHITE);
                break;
            case 5:
                if (friendFragment == null)
                {
                    friendFragment = new CommonFriendFragment();
                    transaction.add(R.id.relationship_frameLayout, friendFragment, "friend");
                }
                else
                {
                    transaction.show(friendFragment);
                }
                friendTextView.setBackgroundColor(selectedColor);
                friendTextView.setTextColor(Color.WHITE);
                break;
            case 6:
                if (littleFriendFragment == null)
                {
                    littleFriendFragment = new LittleFriendFragment();
                    transaction.add(R.id.relationship_frameLayout, littleFriendFragment, "littleFriend");
                }
                else
                {
                    transaction.show(littleFriendFragment);
                }
                littleFriendTextView.setBackgroundColor(selectedColor);
                littleFriendTextView.setTextColor(Color.WHITE);
                break;
            case 7:
                if (strangeFriendFragment == null)
                {
                    strangeFriendFragment = new StrangeFriendListFragment();
                    transaction.add(R.id.relationship_frameLayout, strangeFriendFragment, "strangeFriend");
                }
                else
                {
                    transaction.show(strangeFriendFragment);
                }
                strangeFriendTextView.setBackgroundColor(selectedColor);
                strangeFriendTextView.setTextColor(Color.WHITE);
                break;
            // Any number outside 1 to 7 leaves every child hidden and every tab in its normal
            // look.
            default:
                break;
        }
        // None of the hide, add or show steps above take effect until this commit, so the old
        // child is hidden and the new one appears together.
        transaction.commit();
    }

    /**
     * A null field is a child that has not been created yet, so there is nothing to hide.
     */
    private void hideFragments(FragmentTransaction ft)
    {
        if (contactsFragment != null)
        {
            ft.hide(contactsFragment);
        }
        if (familyFragment != null)
        {
            ft.hide(familyFragment);
        }
        if (goodFriendFragment != null)
        {
            ft.hide(goodFriendFragment);
        }
        if (classmateFragment != null)
        {
            ft.hide(classmateFragment);
        }
        if (friendFragment != null)
        {
            ft.hide(friendFragment);
        }
        if (littleFriendFragment != null)
        {
            ft.hide(littleFriendFragment);
        }
        if (strangeFriendFragment != null)
        {
            ft.hide(strangeFriendFragment);
        }
    }

    /**
     * Puts every tab back to its unselected look. Clearing the background drawable also removes
     * the color that selectTab set as the background.
     */
    private void resetTabs()
    {
        int nomarlTextColor = Color.parseColor("#4E5665");
        contactsTextView.setBackgroundDrawable(null);
        contactsTextView.setTextColor(nomarlTextColor);

        familyTextView.setBackgroundDrawable(null);
        familyTextView.setTextColor(nomarlTextColor);

        goodFriendTextView.setBackgroundDrawable(null);
        goodFriendTextView.setTextColor(nomarlTextColor);

        classmateTextView.setBackgroundDrawable(null);
        classmateTextView.setTextColor(nomarlTextColor);

        friendTextView.setBackgroundDrawable(null);
        friendTextView.setTextColor(nomarlTextColor);

        littleFriendTextView.setBackgroundDrawable(null);
        littleFriendTextView.setTextColor(nomarlTextColor);

        strangeFriendTextView.setBackgroundDrawable(null);
        strangeFriendTextView.setTextColor(nomarlTextColor);
    }

}
