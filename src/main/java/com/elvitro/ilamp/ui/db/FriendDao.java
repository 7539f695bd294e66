/*
 * Caches a friend list in the local SQLite table AllFriends and reads it back as result beans.
 * Each row holds one friend's relation fields plus that friend's user profile, flattened into
 * columns prefixed fphone_. The column fphone_userPhone is the key that findFriend, deleteFriend,
 * updateFriendField, hasFriend and updateFriend all match on. saveFriends rewrites the whole
 * table, while saveFriend and updateFriend write one row; loadFriends and findFriend rebuild beans
 * from rows and also post them to the caller's Handler with what codes 100 and 101. Dates and
 * numeric profile fields are stored as text and parsed back with Long.valueOf or Integer.valueOf,
 * skipping null and the literal "null".
 */
package com.elvitro.ilamp.ui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsFriendMainBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;
import com.elvitro.ilamp.ui.utils.PictureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances keep no data of their own. Every method fetches its database from the shared static
 * helper on each call and does nothing when isOpen reports the database closed, so callers get no
 * error in that case.
 */
public class FriendDao {
    /**
     * Static, so it is shared by every FriendDao instance. Each constructor call overwrites it
     * with the helper for the Context it was given. A method called before any constructor has run
     * would dereference null.
     */
    private static ILampDbHelper dbHelper = null;

    /**
     * Must run at least once before any method is used, because this is the only place that
     * assigns dbHelper.
     */
    public FriendDao(Context context) {
        // 获取iLamp数据库帮助类
        dbHelper = ILampDbHelper.getInstance(context);
    }

    /**
     * 保存好友信息
     */
    public void saveFriends(ResultsFriendMainBean aFriendsMainBean) {
        // A writable handle is needed because this method both deletes and inserts. If isOpen is
        // false the incoming list is silently not stored and the old rows stay.
        SQLiteDatabase mDatabase = dbHelper.getWritableDatabase();
        if (mDatabase.isOpen()) {
            // 清空好友信息表
            mDatabase.delete("AllFriends", null, null);
            // 遍历聊天对象，保存到数据中
            List<ResultsFriendListBean> mResultsFriendsList = aFriendsMainBean
                    .getFriend();
            // One row per friend. A fresh ContentValues per iteration keeps columns set for the
            // previous friend from carrying over into the next row.
            for (ResultsFriendListBean friend : mResultsFriendsList) {
                ContentValues values = new ContentValues();

                // String.valueOf never returns null, so this test always passes and friends_number
                // is written on every row, repeating the list total. loadFriends reads that total
                // back from the rows.
                if (String.valueOf(aFriendsMainBean.getNumber()) != null)
                    values.put("friends_number",
                            String.valueOf(aFriendsMainBean.getNumber()));
                // Fields that are null are left out of values, so the inserted row takes the
                // column's default for them. The same null-skip pattern applies to each check
                // below that tests a getter directly.
                if (friend.getApp_id() != null)
                    values.put("app_id", friend.getApp_id());
                if (friend.getRemarks() != null)
                    values.put("remarks", friend.getRemarks());
                // Both relation dates are stored as text through String.valueOf. For example
                // 1500000000000 becomes "1500000000000"; a null object would become the text
                // "null", which loadFriends and findFriend skip when parsing.
                if (String.valueOf(friend.getCreateDate()) != null)
                    values.put("createDateTime",
                            String.valueOf(friend.getCreateDate()));
                if (String.valueOf(friend.getUpdateDate()) != null)
                    values.put("updateDate",
                            String.valueOf(friend.getUpdateDate()));
                if (friend.getDelFlag() != null)
                    values.put("delFlag", friend.getDelFlag());
                if (friend.getStatus() != null)
                    values.put("status", friend.getStatus());
                if (friend.getIgnores() != null)
                    values.put("ignores", friend.getIgnores());
                if (friend.getSgin() != null)
                    values.put("sgin", friend.getSgin());
                if (friend.getShip() != null)
                    values.put("ship", friend.getShip());
                if (friend.getIsDisturb() != null)
                    values.put("isDisturb", friend.getIsDisturb());
                if (friend.getIsEspecially() != null)
                    values.put("isEspecially",
                            friend.getIsEspecially());
                if (friend.getIsSecrecy() != null)
                    values.put("isSecrecy", friend.getIsSecrecy());
                if (friend.getChannel() != null)
                    values.put("channel", friend.getChannel());

                // The friend's own profile is flattened into the fphone_ columns of the same row.
                // When it is absent, only the relation columns are written, and the row then has
                // no fphone_userPhone for the phone-based lookups to match.
                ResultsUserBean fPhone = friend.getfPhone();
                if (fPhone != null) {
                    if (fPhone.getApp_id() != null)
                        values.put("fphone_app_id",
                                fPhone.getApp_id());
                    if (fPhone.getRemarks() != null)
                        values.put("fphone_remarks",
                                fPhone.getRemarks());
                    // Profile dates are stored only when positive, so 0 or a negative timestamp
                    // leaves the column unset. They are put as numbers, unlike the relation dates
                    // above, which go in as strings.
                    if (fPhone.getCreateDate() > 0)
                        values.put("fphone_createDate",
                                fPhone.getCreateDate());
                    if (fPhone.getUpdateDate() > 0)
                        values.put("fphone_updateDate",
                                fPhone.getUpdateDate());
                    if (fPhone.getDelFlag() != null)
                        values.put("fphone_delFlag",
                                fPhone.getDelFlag());
                    if (fPhone.getLoginUserName() != null)
                        values.put("fphone_loginUserName",
                                fPhone.getLoginUserName());
                    if (fPhone.getUserName() != null)
                        values.put("fphone_userName",
                                fPhone.getUserName());
                    if (fPhone.getCity() != null)
                        values.put("fphone_city", fPhone.getCity());
                    if (fPhone.getProvince() != null)
                        values.put("fphone_province",
                                fPhone.getProvince());
                    // Picture paths pass through PictureUtils.normalizeImagePath here. saveFriend
                    // and updateFriend store the same three paths unchanged, so rows written by
                    // different methods may hold paths in different forms.
                    if (fPhone.getHeadPic() != null)
                        values.put("fphone_headPic",
                                PictureUtils.normalizeImagePath(fPhone
                                        .getHeadPic()));
                    if (fPhone.getHeadPicLve() != null)
                        values.put("fphone_headPicLve",
                                PictureUtils.normalizeImagePath(fPhone
                                        .getHeadPicLve()));
                    if (fPhone.getUserPhone() != null)
                        values.put("fphone_userPhone",
                                fPhone.getUserPhone());
                    if (fPhone.getUserToken() != null)
                        values.put("fphone_userToken",
                                fPhone.getUserToken());
                    // Sex and user status are written as String.valueOf text; for example 1
                    // becomes "1". loadFriends and findFriend turn it back with Integer.valueOf.
                    if (String.valueOf(fPhone.getUserSex()) != null)
                        values.put("fphone_userSex",
                                String.valueOf(fPhone.getUserSex()));
                    if (fPhone.getUserEmail() != null)
                        values.put("fphone_userEmail",
                                fPhone.getUserEmail());
                    if (fPhone.getSjPic() != null)
                        values.put("fphone_sjPic",
                                PictureUtils.normalizeImagePath(fPhone
                                        .getSjPic()));
                    if (String.valueOf(fPhone.getUserStatus()) != null)
                        values.put("fphone_userStatus",
                                String.valueOf(fPhone.getUserStatus()));
                    if (fPhone.getStatus() != null)
                        values.put("fphone_status",
                                fPhone.getStatus());
                    if (fPhone.getCode() != null)
                        values.put("fphone_code", fPhone.getCode());

                }
                // replace inserts the row. If the table's uniqueness constraints clash with an
                // existing row, that row is removed and this one is inserted in its place.
                mDatabase.replace("AllFriends", null,
                        values);

            }

        }
    }

    /**
     * 保存单个好友信息
     */
    public void saveFriend(ResultsFriendListBean aFriend) {
        // Adds or replaces a single friend without clearing the table. friends_number is never
        // put, so this row keeps the column default; loadFriends skips a null count.
        SQLiteDatabase mDatabase = dbHelper.getWritableDatabase();
        if (mDatabase.isOpen()) {
            ResultsFriendListBean friend = aFriend;
            // Built from scratch, so any column not put below gets its default in the new row
            // rather than keeping an older stored value.
            ContentValues values = new ContentValues();

            if (friend.getApp_id() != null)
                values.put("app_id", friend.getApp_id());
            if (friend.getRemarks() != null)
                values.put("remarks", friend.getRemarks());
            // Same text conversion as in saveFriends. Because String.valueOf is never null, both
            // relation date columns are always written.
            if (String.valueOf(friend.getCreateDate()) != null)
                values.put("createDateTime",
                        String.valueOf(friend.getCreateDate()));
            if (String.valueOf(friend.getUpdateDate()) != null)
                values.put("updateDate",
                        String.valueOf(friend.getUpdateDate()));
            if (friend.getDelFlag() != null)
                values.put("delFlag", friend.getDelFlag());
            if (friend.getStatus() != null)
                values.put("status", friend.getStatus());
            if (friend.getIgnores() != null)
                values.put("ignores", friend.getIgnores());
            if (friend.getSgin() != null)
                values.put("sgin", friend.getSgin());
            if (friend.getShip() != null)
                values.put("ship", friend.getShip());
            if (friend.getIsDisturb() != null)
                values.put("isDisturb", friend.getIsDisturb());
            if (friend.getIsEspecially() != null)
                values.put("isEspecially",
                        friend.getIsEspecially());
            if (friend.getIsSecrecy() != null)
                values.put("isSecrecy", friend.getIsSecrecy());
            if (friend.getChannel() != null)
                values.put("channel", friend.getChannel());

            ResultsUserBean fPhone = friend.getfPhone();
            // The profile mapping mirrors saveFriends, except that the head, level and sjPic
            // picture paths are stored exactly as given.
            if (fPhone != null) {
                if (fPhone.getApp_id() != null)
                    values.put("fphone_app_id", fPhone.getApp_id());
                if (fPhone.getRemarks() != null)
                    values.put("fphone_remarks",
                            fPhone.getRemarks());
                // Only positive dates are written, so a zero date leaves fphone_createDate or
                // fphone_updateDate at its default on the new row.
                if (fPhone.getCreateDate() > 0)
                    values.put("fphone_createDate",
                            fPhone.getCreateDate());
                if (fPhone.getUpdateDate() > 0)
                    values.put("fphone_updateDate",
                            fPhone.getUpdateDate());
                if (fPhone.getDelFlag() != null)
                    values.put("fphone_delFlag",
                            fPhone.getDelFlag());
                if (fPhone.getLoginUserName() != null)
                    values.put("fphone_loginUserName",
                            fPhone.getLoginUserName());
                if (fPhone.getUserName() != null)
                    values.put("fphone_userName",
                            fPhone.getUserName());
                if (fPhone.getCity() != null)
                    values.put("fphone_city", fPhone.getCity());
                if (fPhone.getProvince() != null)
                    values.put("fphone_province",
                            fPhone.getProvince());
                // Stored raw, without normalizeImagePath, unlike the same column in saveFriends.
                if (fPhone.getHeadPic() != null)
                    values.put("fphone_headPic",
                            fPhone.getHeadPic());
                if (fPhone.getHeadPicLve() != null)
                    values.put("fphone_headPicLve",
                            fPhone.getHeadPicLve());
                if (fPhone.getUserPhone() != null)
                    values.put("fphone_userPhone",
                            fPhone.getUserPhone());
                if (fPhone.getUserToken() != null)
                    values.put("fphone_userToken",
                            fPhone.getUserToken());
                if (String.valueOf(fPhone.getUserSex()) != null)
                    values.put("fphone_userSex",
                            String.valueOf(fPhone.getUserSex()));
                if (fPhone.getUserEmail() != null)
                    values.put("fphone_userEmail",
                            fPhone.getUserEmail());
                if (fPhone.getSjPic() != null)
                    values.put("fphone_sjPic", fPhone.getSjPic());
                if (String.valueOf(fPhone.getUserStatus()) != null)
                    values.put("fphone_userStatus",
                            String.valueOf(fPhone.getUserStatus()));
                if (fPhone.getStatus() != null)
                    values.put("fphone_status", fPhone.getStatus());
                if (fPhone.getCode() != null)
                    values.put("fphone_code", fPhone.getCode());

            }
            // There is no prior delete here. Whether this adds a second row for the same phone or
            // replaces the first depends on the table's constraints.
            mDatabase.replace("AllFriends", null, values);
        }
    }

    /**
     * 查询好友信息
     */
    public ResultsFriendMainBean loadFriends(Handler handler) {
        // The Message is built before the open check and sent regardless. When the database is
        // closed it carries a bean whose friend list was never set.
        Message msg = new Message();
        SQLiteDatabase mDatabase = dbHelper.getReadableDatabase();
        // Returned to the caller and also sent to the Handler, so both hold the same instance.
        ResultsFriendMainBean aFriendsMainBean = new ResultsFriendMainBean();
        List<ResultsFriendListBean> friendsList = new ArrayList<ResultsFriendListBean>();

        if (mDatabase.isOpen()) {

            // Reads every row with no ordering clause, so list order is whatever SQLite returns.
            Cursor cursor = mDatabase.rawQuery(
                    "select * from AllFriends", null);
            while (cursor.moveToNext()) {
                // getColumnIndex looks columns up by name, so each name here must match the names
                // the save methods write.
                String friends_number = cursor.getString(cursor
                        .getColumnIndex("friends_number")); // 好友条数
                String app_id = cursor.getString(cursor
                        .getColumnIndex("app_id")); // app_id
                String remarks = cursor.getString(cursor
                        .getColumnIndex("remarks")); // 备注
                String createDateTime = cursor.getString(cursor
                        .getColumnIndex("createDateTime")); // 创建时间
                String updateDate = cursor.getString(cursor
                        .getColumnIndex("updateDate")); // 修改时间
                String delFlag = cursor.getString(cursor
                        .getColumnIndex("delFlag")); // 删除标志
                String status = cursor.getString(cursor
                        .getColumnIndex("status")); // 好友状态
                String ignores = cursor.getString(cursor
                        .getColumnIndex("ignores")); // 免打扰
                String sgin = cursor.getString(cursor
                        .getColumnIndex("sgin")); // 对方签名
                String ship = cursor.getString(cursor
                        .getColumnIndex("ship")); // 关系
                String isDisturb = cursor.getString(cursor
                        .getColumnIndex("isDisturb")); // 是否开启免打扰
                String isEspecially = cursor.getString(cursor
                        .getColumnIndex("isEspecially")); // 是否顶置
                String isSecrecy = cursor.getString(cursor
                        .getColumnIndex("isSecrecy")); // 是否开启阅后即焚
                String channel = cursor.getString(cursor
                        .getColumnIndex("channel")); // 来源渠道

                // Every row saved by saveFriends carries the same total, so setting it per row
                // leaves the value of the last row whose text is all digits; for example "12" on
                // each row yields 12. Rows with a null count do not change it.
                if (friends_number != null
                        && friends_number.matches("[0-9]*")) {
                    aFriendsMainBean.setNumber(Integer.valueOf(friends_number));
                }
                // A new bean per row, so each list entry is independent of the others.
                ResultsFriendListBean aResultsFriendListBean = new ResultsFriendListBean();
                aResultsFriendListBean.setApp_id(app_id);
                aResultsFriendListBean.setRemarks(remarks);
                // The text "null" is what String.valueOf gives for a null object, so it is skipped
                // along with a real SQL NULL. Other text is parsed with Long.valueOf; for example
                // "1500000000000" becomes 1500000000000L.
                if (createDateTime != null && !"null".equals(createDateTime))
                    aResultsFriendListBean
                            .setCreateDate(Long.valueOf(createDateTime));
                if (updateDate != null && !"null".equals(updateDate))
                    aResultsFriendListBean.setUpdateDate(Long
                            .valueOf(updateDate));
                // Plain string columns are copied as is, SQL NULL included, so the bean's fields
                // are null wherever the column was never written.
                aResultsFriendListBean.setDelFlag(delFlag);
                aResultsFriendListBean.setStatus(status);
                aResultsFriendListBean.setIgnores(ignores);
                aResultsFriendListBean.setSgin(sgin);
                aResultsFriendListBean.setShip(ship);
                aResultsFriendListBean.setIsDisturb(isDisturb);
                aResultsFriendListBean.setIsEspecially(isEspecially);
                aResultsFriendListBean.setIsSecrecy(isSecrecy);
                aResultsFriendListBean.setChannel(channel);

                String fphone_app_id = cursor.getString(cursor
                        .getColumnIndex("fphone_app_id"));
                String fphone_remarks = cursor.getString(cursor
                        .getColumnIndex("fphone_remarks"));
                String fphone_createDate = cursor.getString(cursor
                        .getColumnIndex("fphone_createDate"));
                String fphone_updateDate = cursor.getString(cursor
                        .getColumnIndex("fphone_updateDate"));
                String fphone_delFlag = cursor.getString(cursor
                        .getColumnIndex("fphone_delFlag"));
                String fphone_loginUserName = cursor.getString(cursor
                        .getColumnIndex("fphone_loginUserName"));
                String fphone_userName = cursor.getString(cursor
                        .getColumnIndex("fphone_userName"));
                String fphone_city = cursor.getString(cursor
                        .getColumnIndex("fphone_city"));
                String fphone_province = cursor.getString(cursor
                        .getColumnIndex("fphone_province"));
                String fphone_headPic = cursor.getString(cursor
                        .getColumnIndex("fphone_headPic"));
                String fphone_headPicLve = cursor.getString(cursor
                        .getColumnIndex("fphone_headPicLve"));
                String fphone_userPhone = cursor.getString(cursor
                        .getColumnIndex("fphone_userPhone"));
                String fphone_userToken = cursor.getString(cursor
                        .getColumnIndex("fphone_userToken"));
                String fphone_userSex = cursor.getString(cursor
                        .getColumnIndex("fphone_userSex"));
                String fphone_userEmail = cursor.getString(cursor
                        .getColumnIndex("fphone_userEmail"));
                String fphone_sjPic = cursor.getString(cursor
                        .getColumnIndex("fphone_sjPic"));
                String fphone_userStatus = cursor.getString(cursor
                        .getColumnIndex("fphone_userStatus"));
                String fphone_status = cursor.getString(cursor
                        .getColumnIndex("fphone_status"));
                String fphone_code = cursor.getString(cursor
                        .getColumnIndex("fphone_code"));

                // The profile is rebuilt from the fphone_ columns that the save methods flattened
                // it into.
                ResultsUserBean aResultsUserBean = new ResultsUserBean();
                // Profile dates were put as numbers, but getString returns their text, so they are
                // parsed back with Long.valueOf after the same null and "null" checks.
                if (fphone_createDate != null && !"null".equals(fphone_createDate))
                    aResultsUserBean.setCreateDate(Long.valueOf(fphone_createDate));
                if (fphone_updateDate != null && !"null".equals(fphone_updateDate))
                    aResultsUserBean.setUpdateDate(Long.valueOf(fphone_updateDate));
                if (fphone_updateDate != null && !"null".equals(fphone_updateDate))
                    aResultsUserBean.setUpdateDate(Long.valueOf(fphone_updateDate));
                // Integer.valueOf restores the numbers that were saved as text; for example "1"
                // becomes 1. NULL or "null" leaves the bean's default.
                if (fphone_userSex != null && !"null".equals(fphone_userSex))
                    aResultsUserBean.setUserSex(Integer.valueOf(fphone_userSex));
                if (fphone_userStatus != null && !"null".equals(fphone_userStatus))
                    aResultsUserBean.setUserStatus(Integer.valueOf(fphone_userStatus));

                aResultsUserBean.setApp_id(fphone_app_id);
                aResultsUserBean.setRemarks(fphone_remarks);

                aResultsUserBean.setDelFlag(fphone_delFlag);
                aResultsUserBean.setLoginUserName(fphone_loginUserName);
                aResultsUserBean.setUserName(fphone_userName);
                aResultsUserBean.setCity(fphone_city);
                aResultsUserBean.setProvince(fphone_province);
                aResultsUserBean.setHeadPic(fphone_headPic);
                aResultsUserBean.setHeadPicLve(fphone_headPicLve);
                aResultsUserBean.setUserPhone(fphone_userPhone);
                aResultsUserBean.setUserToken(fphone_userToken);
                aResultsUserBean.setUserEmail(fphone_userEmail);
                aResultsUserBean.setSjPic(fphone_sjPic);
                aResultsUserBean.setStatus(fphone_status);
                aResultsUserBean.setCode(fphone_code);

                // The profile bean is always attached, even when every fphone_ column was NULL. A
                // friend loaded here therefore never has a null fPhone.
                aResultsFriendListBean.setfPhone(aResultsUserBean);

                friendsList.add(aResultsFriendListBean);

            }

            // Set only when the query ran. When the database was closed, the list stays unset on
            // the returned bean.
            aFriendsMainBean.setFriend(friendsList);
            // Closed only after the loop has read every row, since the cursor is needed until
            // then.
            cursor.close();

        }
        // 100 tags this as the full-list result, distinct from findFriend's 101. handler must not
        // be null, because sendMessage is called on it unconditionally.
        msg.obj = aFriendsMainBean;
        msg.what = 100;
        handler.sendMessage(msg);
        return aFriendsMainBean;
    }

    /***
     * 查找好友
     * 
     * @param aUserPhone
     */
    public ResultsFriendListBean findFriend(String aUserPhone, Handler handler) {
        // Unlike loadFriends, this Message is sent only when the query actually runs.
        Message msg = new Message();
        SQLiteDatabase mDatabase = dbHelper.getReadableDatabase();
        ResultsFriendListBean aResultsFriendListBean = null;

        // A null or empty phone, or a closed database, skips both the query and the Handler
        // message, and the method returns null.
        if (mDatabase.isOpen() && aUserPhone != null && !aUserPhone.isEmpty()) {
            // The phone is passed as a bound argument rather than spliced into the SQL text.
            Cursor cursor = mDatabase
                    .rawQuery(
                            "select * from AllFriends where fphone_userPhone = ?",
                            new String[] { aUserPhone });
            // A new bean is made for each matching row and assigned to the same variable. With
            // several rows for one phone, the last row read is returned; with none, the result
            // stays null.
            while (cursor.moveToNext()) {
                aResultsFriendListBean = new ResultsFriendListBean();
                String app_id = cursor.getString(cursor
                        .getColumnIndex("app_id")); // app_id
                String remarks = cursor.getString(cursor
                        .getColumnIndex("remarks")); // 备注
                String createDateTime = cursor.getString(cursor
                        .getColumnIndex("createDateTime")); // 创建时间
                String updateDate = cursor.getString(cursor
                        .getColumnIndex("updateDate")); // 修改时间
                String delFlag = cursor.getString(cursor
                        .getColumnIndex("delFlag")); // 删除标志
                String status = cursor.getString(cursor
                        .getColumnIndex("status")); // 好友状态
                String ignores = cursor.getString(cursor
                        .getColumnIndex("ignores")); // 免打扰
                String sgin = cursor.getString(cursor
                        .getColumnIndex("sgin")); // 对方签名
                String ship = cursor.getString(cursor
                        .getColumnIndex("ship")); // 关系
                String isDisturb = cursor.getString(cursor
                        .getColumnIndex("isDisturb")); // 是否开启免打扰
                String isEspecially = cursor.getString(cursor
                        .getColumnIndex("isEspecially")); // 是否顶置
                String isSecrecy = cursor.getString(cursor
                        .getColumnIndex("isSecrecy")); // 是否开启阅后即焚
                String channel = cursor.getString(cursor
                        .getColumnIndex("channel")); // 来源渠道

                // Skipped when ValueUtils.isEmpty reports the text empty or it is the literal
                // "null". Otherwise it is parsed with Long.valueOf, as in loadFriends.
                if (!ValueUtils.isEmpty(createDateTime) && !"null".equals(createDateTime))
                    aResultsFriendListBean.setCreateDate(Long.valueOf(createDateTime));
                if (!ValueUtils.isEmpty(updateDate) && !"null".equals(updateDate))
                    aResultsFriendListBean.setUpdateDate(Long.valueOf(updateDate));
                aResultsFriendListBean.setApp_id(app_id);
                aResultsFriendListBean.setRemarks(remarks);
                aResultsFriendListBean.setDelFlag(delFlag);
                aResultsFriendListBean.setStatus(status);
                aResultsFriendListBean.setIgnores(ignores);
                aResultsFriendListBean.setSgin(sgin);
                aResultsFriendListBean.setShip(ship);
                aResultsFriendListBean.setIsDisturb(isDisturb);
                aResultsFriendListBean.setIsEspecially(isEspecially);
                aResultsFriendListBean.setIsSecrecy(isSecrecy);
                aResultsFriendListBean.setChannel(channel);

                // These are the same fphone_ column names that loadFriends reads and the save
                // methods write.
                String fphone_app_id = cursor.getString(cursor
                        .getColumnIndex("fphone_app_id"));
                String fphone_remarks = cursor.getString(cursor
                        .getColumnIndex("fphone_remarks"));
                String fphone_createDate = cursor.getString(cursor
                        .getColumnIndex("fphone_createDate"));
                String fphone_updateDate = cursor.getString(cursor
                        .getColumnIndex("fphone_updateDate"));
                String fphone_delFlag = cursor.getString(cursor
                        .getColumnIndex("fphone_delFlag"));
                String fphone_loginUserName = cursor.getString(cursor
                        .getColumnIndex("fphone_loginUserName"));
                String fphone_userName = cursor.getString(cursor
                        .getColumnIndex("fphone_userName"));
                String fphone_city = cursor.getString(cursor
                        .getColumnIndex("fphone_city"));
                String fphone_province = cursor.getString(cursor
                        .getColumnIndex("fphone_province"));
                String fphone_headPic = cursor.getString(cursor
                        .getColumnIndex("fphone_headPic"));
                String fphone_headPicLve = cursor.getString(cursor
                        .getColumnIndex("fphone_headPicLve"));
                String fphone_userPhone = cursor.getString(cursor
                        .getColumnIndex("fphone_userPhone"));
                String fphone_userToken = cursor.getString(cursor
                        .getColumnIndex("fphone_userToken"));
                String fphone_userSex = cursor.getString(cursor
                        .getColumnIndex("fphone_userSex"));
                String fphone_userEmail = cursor.getString(cursor
                        .getColumnIndex("fphone_userEmail"));
                String fphone_sjPic = cursor.getString(cursor
                        .getColumnIndex("fphone_sjPic"));
                String fphone_userStatus = cursor.getString(cursor
                        .getColumnIndex("fphone_userStatus"));
                String fphone_status = cursor.getString(cursor
                        .getColumnIndex("fphone_status"));
                String fphone_code = cursor.getString(cursor
                        .getColumnIndex("fphone_code"));

                // The profile is rebuilt the same way as in loadFriends, but emptiness is tested
                // with ValueUtils.isEmpty instead of a null check.
                ResultsUserBean aResultsUserBean = new ResultsUserBean();
                aResultsUserBean.setApp_id(fphone_app_id);
                aResultsUserBean.setRemarks(fphone_remarks);
                if (!ValueUtils.isEmpty(fphone_createDate) && !"null".equals(fphone_createDate))
                    aResultsUserBean.setCreateDate(Long.valueOf(fphone_createDate));
                if (!ValueUtils.isEmpty(fphone_updateDate) && !"null".equals(fphone_updateDate))
                    aResultsUserBean.setUpdateDate(Long.valueOf(fphone_updateDate));
                aResultsUserBean.setDelFlag(fphone_delFlag);
                aResultsUserBean.setLoginUserName(fphone_loginUserName);
                aResultsUserBean.setUserName(fphone_userName);
                aResultsUserBean.setCity(fphone_city);
                aResultsUserBean.setProvince(fphone_province);
                aResultsUserBean.setHeadPic(fphone_headPic);
                aResultsUserBean.setHeadPicLve(fphone_headPicLve);
                aResultsUserBean.setUserPhone(fphone_userPhone);
                aResultsUserBean.setUserToken(fphone_userToken);
                // Sex text such as "2" becomes 2. Empty or "null" text leaves the bean's default
                // value.
                if (!ValueUtils.isEmpty(fphone_userSex) && !"null".equals(fphone_userSex))
                    aResultsUserBean.setUserSex(Integer.valueOf(fphone_userSex));
                aResultsUserBean.setUserEmail(fphone_userEmail);
                aResultsUserBean.setSjPic(fphone_sjPic);
                if (!ValueUtils.isEmpty(fphone_userStatus) && !"null".equals(fphone_userStatus))
                    aResultsUserBean
                            .setUserStatus(Integer.valueOf(fphone_userStatus));
                aResultsUserBean.setStatus(fphone_status);
                aResultsUserBean.setCode(fphone_code);

                // Attached on every matched row, so a non-null result always has a non-null
                // fPhone.
                aResultsFriendListBean.setfPhone(aResultsUserBean);

            }

            // Closed before messaging. The bean is already fully built, so it does not depend on
            // the cursor.
            cursor.close();

            // obj is null when no row matched, so the receiver has to check it before use. what
            // 101 tags a single-friend lookup.
            msg.obj = aResultsFriendListBean;
            msg.what = 101;
            handler.sendMessage(msg);

        }
        return aResultsFriendListBean;
    }

    /**
     * 清空好友信息
     */
    public void clearFriends() {
        // Removes every row, friends_number included. A later loadFriends then yields an empty
        // list and leaves the count unset.
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        if (database.isOpen()) {
            database.delete("AllFriends", null, null);
        }

    }

    /**
     * Deletes every row whose fphone_userPhone equals userPhone. Rows saved without a profile hold
     * NULL there, and NULL never equals a bound value in SQL, so they are never removed here.
     */
    public void deleteFriend(String userPhone) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        if (database.isOpen()) {
            // 用户删除好友，在数据库用户表中直接删除这个好友
            database.delete("AllFriends",
                    "fphone_userPhone = ?",
                    new String[] { userPhone });
        }

    }

    /**
     * 修改指定好友的某一字段
     */
    public void updateFriendField(String aUserPhone, String aColumName,
            String aFieldValue) {
        // The column name comes straight from the caller and must name an existing AllFriends
        // column. Every row with the matching phone gets that text value.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The value is always stored as text. Numeric columns updated this way hold strings, which
        // the loaders read back with getString anyway.
        values.put(aColumName, aFieldValue);
        if (database.isOpen()) {
            database.update("AllFriends", values,
                    "fphone_userPhone= ?",
                    new String[] { aUserPhone });
        }

    }

    /**
     * 判断查询的用户是否是好友
     * 
     * @param aUserPhone
     * @return
     */
    public boolean hasFriend(String aUserPhone) {

        // A null or empty phone counts as not a friend, without touching the database.
        if (aUserPhone == null || aUserPhone.isEmpty()) {
            return false;
        }
        // A writable handle is requested even though this method only reads.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            Cursor cursor = database
                    .rawQuery(
                            "select * from AllFriends where fphone_userPhone = ?",
                            new String[] { aUserPhone });
            // One matching row is enough. The cursor is closed on both the true and the false
            // path.
            if (cursor.moveToNext()) {
                cursor.close();
                return true;
            }
            cursor.close();

        }
        // Also reached when the database is closed, so false can mean either no such friend or no
        // access.
        return false;
    }

    /**
     * 更新好友信息
     */
    public void updateFriend(ResultsFriendListBean aResultsFriendListBean) {
        // A null bean is ignored without any database access.
        if (aResultsFriendListBean == null) {
            return;
        }

        SQLiteDatabase mDatabase = dbHelper.getWritableDatabase();
        if (mDatabase.isOpen()) {
            ResultsFriendListBean friend = aResultsFriendListBean;
            // Unlike saveFriend, only the columns put here change. Null fields and non-positive
            // profile dates keep their current stored value instead of being reset to a default.
            ContentValues values = new ContentValues();

            if (friend.getApp_id() != null)
                values.put("app_id", friend.getApp_id());
            if (friend.getRemarks() != null)
                values.put("remarks", friend.getRemarks());
            // Always written, because String.valueOf is never null, so both relation dates are
            // overwritten on every update.
            if (String.valueOf(friend.getCreateDate()) != null)
                values.put("createDateTime",
                        String.valueOf(friend.getCreateDate()));
            if (String.valueOf(friend.getUpdateDate()) != null)
                values.put("updateDate",
                        String.valueOf(friend.getUpdateDate()));
            if (friend.getDelFlag() != null)
                values.put("delFlag", friend.getDelFlag());
            if (friend.getStatus() != null)
                values.put("status", friend.getStatus());
            if (friend.getIgnores() != null)
                values.put("ignores", friend.getIgnores());
            if (friend.getSgin() != null)
                values.put("sgin", friend.getSgin());
            if (friend.getShip() != null)
                values.put("ship", friend.getShip());
            if (friend.getIsDisturb() != null)
                values.put("isDisturb", friend.getIsDisturb());
            if (friend.getIsEspecially() != null)
                values.put("isEspecially",
                        friend.getIsEspecially());
            if (friend.getIsSecrecy() != null)
                values.put("isSecrecy", friend.getIsSecrecy());
            if (friend.getChannel() != null)
                values.put("channel", friend.getChannel());

            // Its phone is both written below and used as the match key in the WHERE clause.
            ResultsUserBean fPhone = friend.getfPhone();
            if (fPhone != null) {
                if (fPhone.getApp_id() != null)
                    values.put("fphone_app_id", fPhone.getApp_id());
                if (fPhone.getRemarks() != null)
                    values.put("fphone_remarks",
                            fPhone.getRemarks());
                // A zero or negative date is not put, so the row's existing fphone_createDate is
                // kept.
                if (fPhone.getCreateDate() > 0)
                    values.put("fphone_createDate",
                            fPhone.getCreateDate());
                if (fPhone.getUpdateDate() > 0)
                    values.put("fphone_updateDate",
                            fPhone.getUpdateDate());
                if (fPhone.getDelFlag() != null)
                    values.put("fphone_delFlag",
                            fPhone.getDelFlag());
                if (fPhone.getLoginUserName() != null)
                    values.put("fphone_loginUserName",
                            fPhone.getLoginUserName());
                if (fPhone.getUserName() != null)
                    values.put("fphone_userName",
                            fPhone.getUserName());
                if (fPhone.getCity() != null)
                    values.put("fphone_city", fPhone.getCity());
                if (fPhone.getProvince() != null)
                    values.put("fphone_province",
                            fPhone.getProvince());
                // Stored raw here, so updating a row first written by saveFriends replaces its
                // normalized path with the unnormalized one.
                if (fPhone.getHeadPic() != null)
                    values.put("fphone_headPic",
                            fPhone.getHeadPic());
                if (fPhone.getHeadPicLve() != null)
                    values.put("fphone_headPicLve",
                            fPhone.getHeadPicLve());
                // This writes the same value used in the WHERE clause below. A friend's phone
                // therefore cannot be changed through this method; the row must already hold it.
                if (fPhone.getUserPhone() != null)
                    values.put("fphone_userPhone",
                            fPhone.getUserPhone());
                if (fPhone.getUserToken() != null)
                    values.put("fphone_userToken",
                            fPhone.getUserToken());
                if (String.valueOf(fPhone.getUserSex()) != null)
                    values.put("fphone_userSex",
                            String.valueOf(fPhone.getUserSex()));
                if (fPhone.getUserEmail() != null)
                    values.put("fphone_userEmail",
                            fPhone.getUserEmail());
                if (fPhone.getSjPic() != null)
                    values.put("fphone_sjPic", fPhone.getSjPic());
                if (String.valueOf(fPhone.getUserStatus()) != null)
                    values.put("fphone_userStatus",
                            String.valueOf(fPhone.getUserStatus()));
                if (fPhone.getStatus() != null)
                    values.put("fphone_status", fPhone.getStatus());
                if (fPhone.getCode() != null)
                    values.put("fphone_code", fPhone.getCode());

            }
            // Every row whose fphone_userPhone equals the profile phone is updated. When no row
            // matches, nothing is written and no row is inserted.
            mDatabase.update("AllFriends", values,
                    "fphone_userPhone= ?",
                    new String[] { fPhone.getUserPhone() });
        }

    }

}
