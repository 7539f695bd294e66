/*
 * Lists the phone's address-book entries, grouped by the first letter of each name, with one
 * action button per row. After READ_CONTACTS is requested, the granted flag passes through
 * readPhoneContacts and sortContacts. The sorted list reaches showContacts on the main thread, and
 * any error reaches showError. showContacts binds the list, then asks the server, one number at a
 * time, which 11-digit numbers are registered. The answer is posted to contactStatusHandler, which
 * marks and moves those rows inside the very list the adapter shows. Each row's button sends an
 * invite SMS or opens a friend, add-friend or own-world screen.
 */
package com.elvitro.ilamp.ui.relationship.friends;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.rx.PermissionRequester;
import com.elvitro.ilamp.data.repository.UserRepository;
import com.elvitro.ilamp.exception.ParseException;
import com.elvitro.ilamp.ui.ILampApplication;
import com.elvitro.ilamp.ui.bean.UserBean;
import com.elvitro.ilamp.ui.db.FriendDao;
import com.elvitro.ilamp.ui.relationship.activity.AddFriendValidateDialogActivity;
import com.elvitro.ilamp.ui.relationship.activity.FriendInfoActivity;
import com.elvitro.ilamp.ui.relationship.model.RelationshipInfo;
import com.elvitro.ilamp.ui.utils.EnumUtils;
import com.elvitro.ilamp.ui.utils.LoadingDialogs;
import com.elvitro.ilamp.ui.utils.PinyinComparator;
import com.elvitro.ilamp.ui.world.activity.ILampWorldActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//联系人
public class ContactsFragment extends Fragment {

    private ListView listView;
    private TextView emptyTipView;
    private View rootView;
    private UserBean userInfo;
    private FriendDao friendRepository;
    /**
     * Once showContacts runs, this is the same list object the adapter shows, so the handler's
     * reordering changes the rows directly. Until then it is an empty placeholder.
     */
    private List<RelationshipInfo> contacts;
    private ContactsAdapter adapter;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the fragment and handles messages there.
     */
    private Handler contactStatusHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 35:
                    // msg.obj holds the registered numbers in contact order, as built by
                    // loadRegisteredPhones.
                    List<String> phoneAdapter = (List<String>) msg.obj;
                    //把已注册的联系人放到上面去
                    for (int i = 0; i < phoneAdapter.size(); i++) {
                        String tempPhone = phoneAdapter.get(i);
                        for (int j = 0; j < contacts.size(); j++) {
                            RelationshipInfo info = contacts.get(j);
                            String phone = info.getPhone();
                            // Only 11-digit numbers take part, the same rule loadRegisteredPhones
                            // used to build its query list.
                            if (phone.length() == 11) {
                                if (tempPhone.equals(phone)) {
                                    contacts.remove(info);
                                    //把该条数据加到第一位
                                    info.setType(1);
                                    contacts.add(0, info);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    // Second pass: registered contacts found in the friend store are marked type 2
                    // and moved to the end of the registered block, index phoneAdapter.size() - 1.
                    for (int i = 0; i < phoneAdapter.size(); i++) {
                        String tempPhone = phoneAdapter.get(i);
                        for (int j = 0; j < contacts.size(); j++) {
                            RelationshipInfo info = contacts.get(j);
                            String phone = info.getPhone();
                            if (phone.length() == 11) {
                                // A row becomes type 2 only if it is both registered and reported
                                // by friendRepository.hasFriend. Otherwise it keeps type 1 from
                                // the first pass.
                                if (tempPhone.equals(phone) && friendRepository.hasFriend(phone)) {
                                    info.setType(2);
                                    contacts.remove(info);
                                    contacts.add(phoneAdapter.size() - 1, info);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_relationship_contacts, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        // The session user is kept for getView, which compares its phone with each row and passes
        // it to the friend screens.
        userInfo = ((ILampApplication) getActivity().getApplication()).getUserSession();
        friendRepository = new FriendDao(rootView.getContext());
        listView = (ListView) rootView.findViewById(R.id.friend_listView);
        emptyTipView = (TextView) rootView.findViewById(R.id.not_contact);
        contacts = new ArrayList<>();
        loadContacts();
    }

    //获取rx对象
    private Observable<List<RelationshipInfo>> buildContactObservable() {
        // The dialog is shown when the Observable is built, before permission is asked, and is
        // hidden by showContacts or showError.
        LoadingDialogs.showLoading(rootView.getContext(), "", true);
        // The granted flag passes through ContactsReadAction and then ContactsSortAction.
        // subscribeOn makes the subscription happen on an IO scheduler.
        return PermissionRequester.request(Manifest.permission.READ_CONTACTS)
                .map(ContactsReadAction.create(this))
                .map(ContactsSortAction.getInstance())
                .subscribeOn(Schedulers.io());
    }

    //根据权限结果,获取手机联系人信息
    List<RelationshipInfo> readPhoneContacts(Boolean granted) {
        // Returns null when permission is denied. When the cursor is null or no entry has a
        // number, it throws ParseException, which reaches showError.
        if (granted) {
            // Only the name and number columns are requested, so getString(0) and getString(1)
            // read them in that order. This URI returns one row per phone number, so a contact
            // with two numbers gives two entries.
            Cursor phoneCursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                    , new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (phoneCursor == null) {
                throw new ParseException("phoneCursor 为 空！");
            }
            List<RelationshipInfo> contacts = new ArrayList<RelationshipInfo>();
            while (phoneCursor.moveToNext()) {
                RelationshipInfo info = new RelationshipInfo();
                //联系人名字
                String contractName = phoneCursor.getString(0);
                //联系人电话
                String phoneNumber = phoneCursor.getString(1);
                // Rows whose number is null or empty are skipped.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // Keeps digits only, then the last 11. For example, "+86 123-4567-8901"
                    // becomes "8612345678901" and then "12345678901". Shorter results are kept as
                    // they are and later fail the 11-digit checks.
                    String newPhoneNumber = phoneNumber.replaceAll("[^0-9]", "");
                    if (newPhoneNumber.length() > 11) {
                        newPhoneNumber = newPhoneNumber.substring(newPhoneNumber.length() - 11, newPhoneNumber.length());
                    }
                    info.setName(contractName);
                    info.setPhone(newPhoneNumber);
                    contacts.add(info);
                }
            }
            phoneCursor.close();
            if (contacts.size() > 0) {
                return contacts;
            } else {
                throw new ParseException("没有联系人");
            }
        } else {
            return null;
        }
    }

    //对联系人排序 首字母分组
    static List<RelationshipInfo> sortContacts(List<RelationshipInfo> contacts) {
        //通讯录排序
        Collections.sort(contacts, new PinyinComparator());
        // Holds the letters already given a header. The first contact seen for each letter gets
        // checked=true, which getView reads as "show the letter header above this row".
        Set<String> setTemp = new HashSet();
        // Plays the same role for the single "#" group of names whose pinyin does not start with A
        // to Z.
        boolean isHasNoAZ9 = true;
        for (int i = 0; i < contacts.size(); i++) {
            // Requires toPinyin to return at least one character, since substring(0, 1) throws on
            // an empty string. For sorted pinyin initials A, A, B and 3, the rows get sign A
            // checked, A unchecked, B checked and "#" checked.
            String sign = PinyinComparator.toPinyin(contacts.get(i).getName()).substring(0, 1).toUpperCase();
            RelationshipInfo contact = contacts.get(i);
            if (sign.matches("[A-Z]")) {
                contact.setSign(sign);
                if (setTemp.contains(sign)) {
                    contact.setChecked(false);
                } else {
                    contact.setChecked(true);
                    setTemp.add(sign);
                }
            } else {
                contact.setSign("#");
                if (isHasNoAZ9) {
                    contact.setChecked(true);
                    isHasNoAZ9 = false;
                } else {
                    contact.setChecked(false);
                }
            }
        }
        // Collections.sort reordered the caller's list in place, so the returned list is the same
        // object that was passed in.
        return contacts;
    }

    //加载本地联系人
    private void loadContacts() {
        // observeOn brings both callbacks to the main thread, where the list view is touched.
        buildContactObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ContactsShowAction.create(this), ContactsErrorAction.create(this));
    }

    final void showContacts(List<RelationshipInfo> contacts) {
        LoadingDialogs.hideLoading();
        emptyTipView.setVisibility(View.GONE);
        // A new adapter is made for each successful load, built on the list itself rather than on
        // a copy.
        adapter = new ContactsAdapter(contacts);
        listView.setAdapter(adapter);
        // Must point at the same list as the adapter, since contactStatusHandler edits contacts
        // and only calls notifyDataSetChanged.
        this.contacts = contacts;
        loadRegisteredPhones(contacts);
    }

    /**
     * 查询通讯录中已注册本程序的号码，交给 contactStatusHandler 标记与排序
     */
    private void loadRegisteredPhones(List<RelationshipInfo> contacts) {
        // Only 11-digit numbers are sent to the server; shorter numbers are never marked as
        // registered.
        List<String> phones = new ArrayList<>();
        for (RelationshipInfo info : contacts) {
            if (info.getPhone().length() == 11) {
                phones.add(info.getPhone());
            }
        }
        // concatMap waits for each lookup to finish before starting the next, so results keep
        // contact order. A reply whose status is not 10000 yields nothing. A failed lookup is
        // swallowed by onErrorResumeNext, so one bad number does not end the batch. toList then
        // emits a single list, empty if nothing matched, which is posted to contactStatusHandler
        // as message 35.
        Observable.from(phones)
                .concatMap(phone -> UserRepository.isPhoneRegistered(phone)
                        .filter(response -> response.getStatus() == 10000)
                        .map(response -> phone)
                        .onErrorResumeNext(Observable.<String>empty()))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(registered -> contactStatusHandler.obtainMessage(35, registered).sendToTarget(),
                        this::showError);
    }

    /**
     * Reached from both the contact load and the registered-number lookup.
     */
    void showError(Throwable throwable) {
        LoadingDialogs.hideLoading();
        Logger.e("获取联系人失败 " + throwable);
        emptyTipView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads items on every call. Since items is the same list as contacts, the handler's moves
     * show up on the next notifyDataSetChanged.
     */
    class ContactsAdapter extends BaseAdapter {

        List<RelationshipInfo> items;

        public ContactsAdapter(List<RelationshipInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled view. Every branch below sets the header
            // visibility, label, colors and background, so a reused row never keeps an earlier
            // row's state.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
                convertView = inflater.inflate(R.layout.relationship_relationship_linear_item_layout, null);
            }
            //name
            TextView name = (TextView) convertView.findViewById(R.id.linkman_name);
            //number
            TextView number = (TextView) convertView.findViewById(R.id.linkman_number);
            RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.index_grapheme_relativeLayout);
            //checked is show
            TextView grapheme = (TextView) convertView.findViewById(R.id.index_grapheme);
            //操作框
            final TextView actionView = (TextView) convertView.findViewById(R.id.action_textView);

            final RelationshipInfo info = items.get(position);
            // checked marks the first row of a letter group, as set by sortContacts.
            if (info.isChecked()) {
                grapheme.setText(info.getSign());
                relativeLayout.setVisibility(View.VISIBLE);
            } else {
                relativeLayout.setVisibility(View.GONE);
            }
            name.setText(info.getName());
            number.setText("手机号码:" + info.getPhone());
            // Type 1 comes from the handler's first pass and type 2 from its second; any other
            // value gets the invite button.
            if (info.getType() == 1) {
                //已经注册本程序
                if (userInfo.getUserPhone().equals(info.getPhone())) {//是自己
                    actionView.setText("查看自己");
                    actionView.setTextColor(-1);
                    actionView.setBackgroundResource(R.drawable.contact_blue_radius_shape);
                    name.setTextColor(getResources().getColor(R.color.blue_5890ff));
                } else {
                    //不为好友
                    actionView.setText("添加好友");
                    actionView.setTextColor(getResources().getColor(R.color.bule_5890ff));
                    actionView.setBackgroundResource(R.drawable.contact_semi_radius_shape);
                    name.setTextColor(getResources().getColor(R.color.black));
                }
            } else if (info.getType() == 2) {
                actionView.setText("查看好友");
                actionView.setTextColor(-1);
                actionView.setBackgroundResource(R.drawable.contact_blue_radius_shape);
                name.setTextColor(getResources().getColor(R.color.blue_5890ff));
            } else {
                actionView.setText("邀请");
                actionView.setTextColor(getResources().getColor(R.color.bule_5890ff));
                actionView.setBackgroundResource(R.drawable.contact_semi_radius_shape);
                name.setTextColor(getResources().getColor(R.color.black));
            }
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The branch is chosen by the label set in getView, so those strings and the
                    // ones compared here must stay identical.
                    String actionText = actionView.getText().toString();
                    Intent intent = null;
                    if (actionText.equals("邀请")) {
                        // smsto opens a messaging app addressed to this number, with the body
                        // filled in through sms_body.
                        Uri smsToUri = Uri.parse("smsto:" + info.getPhone());
                        intent = new Intent(Intent.ACTION_VIEW, smsToUri);
                        intent.putExtra("sms_body", "我最近再用《我的神灯》一起加入吧！下载地址 http://download.example/app");
                        ContactsFragment.this.startActivity(intent);
                    } else if (actionText.equals("查看好友")) {
                        intent = new Intent(getActivity(), FriendInfoActivity.class);
                        intent.putExtra("USER_PHONE", userInfo.getUserPhone());
                        intent.putExtra("FRIEND_PHONE", info.getPhone());
                        intent.putExtra("NETWORK_LOAD", true);
                        startActivity(intent);
                    } else if (actionText.equals("添加好友")) {
                        intent = new Intent(getActivity(), AddFriendValidateDialogActivity.class);
                        intent.putExtra("USER_PHONE", userInfo.getUserPhone());
                        intent.putExtra("FRIEND_PHONE", info.getPhone());
                        intent.putExtra("CHANNEL", "" + EnumUtils.AddChannelEnum.CHANNEL_ADDRESSBOOK.getValue());
                        startActivity(intent);
                    } else if (actionText.equals("查看自己")) {
                        intent = new Intent(getActivity(), ILampWorldActivity.class);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }
}
