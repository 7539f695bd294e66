/*
 * Caches group records in the AllGroupJSON table of the shared ILampDbHelper database. Each row
 * keeps a Gson JSON copy of the whole group plus separate columns copied from some of its fields.
 * saveGroups rewrites the whole table from a server list, while saveGroup replaces the row for one
 * groupID. The readers deliver results through an Android Handler Message, and loadGroup also
 * returns its group. loadGroups rebuilds groups from the JSON column alone, whereas loadGroup lays
 * the separate column values over the parsed JSON, so edits made with updateGroupField show up
 * only through loadGroup.
 */
package com.elvitro.ilamp.ui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.data.remote.model.GroupInfo;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupListBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsGroupMemberBean;
import com.elvitro.ilamp.ui.resultsBean.ResultsUserBean;
import com.elvitro.ilamp.ui.utils.PictureUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作AllGroupJSON表，简化CRUD写法
 */
public class GroupStore {
    private Gson gson;
    private ILampDbHelper dbHelper = null;

    public GroupStore(Context context) {
        this.gson = new Gson();
        // Every store takes this helper from the same singleton, so all of them read and write one
        // database file.
        dbHelper = ILampDbHelper.getInstance(context);
    }

    public void saveGroups(List<GroupInfo> dataList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // The table is cleared before inserting, so afterwards it holds only the rows built
            // from dataList, and a null list leaves it empty.
            db.delete("AllGroupJSON", null, new String[]{});

            if (dataList != null) {
                ContentValues cv = null;

                for (GroupInfo grp : dataList) {
                    cv = new ContentValues();
                    cv.put("createDate", grp.getCreateDate());
                    cv.put("updateDate", grp.getUpdateDate());
                    // The full bean is serialised here, and the columns below hold copies of a few
                    // of its fields.
                    cv.put("ResultsGroupListBeanJSON", gson.toJson(grp));

                    // Null fields are left out of cv, so their columns stay NULL in the new row.
                    if (grp.getApp_id() != null)
                        cv.put("app_id", grp.getApp_id());

                    // remarks and delFlag go through String.valueOf before being stored.
                    if (grp.getRemark() != null)
                        cv.put("remarks", String.valueOf(grp.getRemark()));

                    if (grp.getDelFlag() != null)
                        cv.put("delFlag", String.valueOf(grp.getDelFlag()));

                    if (grp.getGroupId() != null)
                        cv.put("groupID", grp.getGroupId());

                    if (grp.getGroupName() != null)
                        cv.put("groupName", grp.getGroupName());

                    if (grp.getUserPhone() != null)
                        cv.put("userPhone", grp.getUserPhone());

                    // A type of zero or below is not stored, so the column stays NULL for such a
                    // group.
                    if (grp.getType() > 0)
                        cv.put("type", grp.getType());

                    // invited is always written here, unlike in saveGroup, where a null value is
                    // skipped.
                    cv.put("invited", grp.isInvited());

                    if (grp.getUrl() != null)
                        cv.put("url", grp.getUrl());

                    // No _id is put, so the primary key does not come from the group, and groupID
                    // is only an ordinary column.
                    db.replace("AllGroupJSON", null, cv);
                }
            }
        }
    }

    /**
     * Writes or overwrites one group, filling the same columns as saveGroups but from a
     * ResultsGroupListBean, and leaves the rest of the table alone.
     */
    public void saveGroup(ResultsGroupListBean grp) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (grp != null && db.isOpen()) {
            // Removing existing rows with this groupID first keeps one row per group. When groupID
            // is null nothing is removed and the new row is simply added.
            if (grp.getGroupID() != null)
                db.delete("AllGroupJSON", "groupID=?", new String[] { grp.getGroupID() });

            ContentValues cv = new ContentValues();
            cv.put("createDate", grp.getCreateDate());
            cv.put("updateDate", grp.getUpdateDate());
            cv.put("ResultsGroupListBeanJSON", gson.toJson(grp));

            if (grp.getApp_id() != null)
                cv.put("app_id", grp.getApp_id());

            if (grp.getRemarks() != null)
                cv.put("remarks", grp.getRemarks());

            if (grp.getDelFlag() != null)
                cv.put("delFlag", grp.getDelFlag());

            if (grp.getGroupID() != null)
                cv.put("groupID", grp.getGroupID());

            if (grp.getGroupName() != null)
                cv.put("groupName", grp.getGroupName());

            if (grp.getUserPhone() != null)
                cv.put("userPhone", grp.getUserPhone());

            if (grp.getType() > 0)
                cv.put("type", grp.getType());

            if (grp.getInvited() != null)
                cv.put("invited", grp.getInvited());

            if (grp.getUrl() != null)
                cv.put("url", grp.getUrl());

            db.replace("AllGroupJSON", null, cv);
        }
    }

    /**
     * Reads every cached group, parses each one from its JSON column and sends the list to
     * handler; the other columns are not consulted.
     */
    public void loadGroups(Handler handler) {
        Message msg = new Message();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        List<ResultsGroupListBean> dataList = new ArrayList<>();

        if (db.isOpen()) {
            Cursor c = db.rawQuery("select * from AllGroupJSON", null);

            ResultsGroupListBean grp = null;
            ResultsUserBean user = null;
            String json = null;

            while (c.moveToNext()) {
                json = c.getString(c.getColumnIndex("ResultsGroupListBeanJSON"));

                // Rows without JSON are skipped rather than passed to Gson.
                if (json == null || json.isEmpty()) {
                    continue;
                }

                grp = gson.fromJson(json, ResultsGroupListBean.class);

                // Image paths are passed through PictureUtils.normalizeImagePath on the way out,
                // touching only non-null paths, so the stored JSON keeps the raw values.
                if (grp.getUrl() != null) {
                    grp.setUrl(PictureUtils.normalizeImagePath(grp.getUrl()));
                }

                user = grp.getUser();

                if (user != null) {
                    if (user.getHeadPic() != null) {
                        user.setHeadPic(PictureUtils.normalizeImagePath(user.getHeadPic()));
                    }

                    if (user.getHeadPicLve() != null) {
                        user.setHeadPicLve(PictureUtils.normalizeImagePath(user.getHeadPicLve()));
                    }

                    if (user.getSjPic() != null) {
                        user.setSjPic(PictureUtils.normalizeImagePath(user.getSjPic()));
                    }
                }

                dataList.add(grp);
            }
            c.close();
        }

        // An empty result sends what=39 with no obj, otherwise what=38 carries the list, so the
        // receiver must check what before casting obj. handler must be non-null because
        // sendMessage is called on it in every case.
        if (dataList.size() == 0) {
            msg.what = 39;
        } else {
            msg.what = 38;
            msg.obj = dataList;
        }

        handler.sendMessage(msg);
    }

    /**
     * Looks up one group by groupID, sends it through handler and also returns it, or null when no
     * row matches.
     */
    public ResultsGroupListBean loadGroup(String groupID, Handler handler) {
        Message msg = new Message();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        ResultsGroupListBean grp = null;
        ResultsUserBean user = null;

        if (db.isOpen()) {
            Cursor c = db.rawQuery("select * from AllGroupJSON where groupID=?", new String[] { groupID });

            String app_id = null;
            String remarks = null;
            long createDate = 0;
            long updateDate = 0;
            String delFlag = null;
            String groupID_ = null;
            String groupName = null;
            String userPhone = null;
            int type = 0;
            String invited = null;
            String url = null;
            String json = null;

            // If several rows share the groupID, the loop keeps only the last one read.
            while (c.moveToNext()) {
                app_id = c.getString(c.getColumnIndex("app_id"));
                remarks = c.getString(c.getColumnIndex("remarks"));
                // These dates sit in TEXT columns, and getLong converts the stored text back to a
                // number.
                createDate = c.getLong(c.getColumnIndex("createDate"));
                updateDate = c.getLong(c.getColumnIndex("updateDate"));
                delFlag = c.getString(c.getColumnIndex("delFlag"));
                groupID_ = c.getString(c.getColumnIndex("groupID"));
                groupName = c.getString(c.getColumnIndex("groupName"));
                userPhone = c.getString(c.getColumnIndex("userPhone"));
                type = c.getInt(c.getColumnIndex("type"));
                invited = c.getString(c.getColumnIndex("invited"));
                url = c.getString(c.getColumnIndex("url"));
                json = c.getString(c.getColumnIndex("ResultsGroupListBeanJSON"));

                grp = gson.fromJson(json, ResultsGroupListBean.class);

                // Column values override the fields parsed from JSON, so a column changed by
                // updateGroupField is reflected here even though the JSON copy still holds the old
                // value.
                grp.setApp_id(app_id);
                grp.setRemarks(remarks);
                grp.setCreateDate(createDate);
                grp.setUpdateDate(updateDate);
                grp.setDelFlag(delFlag);
                grp.setGroupID(groupID_);
                grp.setGroupName(groupName);
                grp.setUserPhone(userPhone);
                grp.setType(type);
                grp.setInvited(invited);
                grp.setUrl(PictureUtils.normalizeImagePath(url));

                user = grp.getUser();

                if (user != null) {
                    if (user.getHeadPic() != null) {
                        user.setHeadPic(PictureUtils.normalizeImagePath(user.getHeadPic()));
                    }

                    if (user.getHeadPicLve() != null) {
                        user.setHeadPicLve(PictureUtils.normalizeImagePath(user.getHeadPicLve()));
                    }

                    if (user.getSjPic() != null) {
                        user.setSjPic(PictureUtils.normalizeImagePath(user.getSjPic()));
                    }
                }
            }
            c.close();
        }

        // what=9 is sent when nothing matched, and what=8 carries the group in obj.
        if (grp == null) {
            msg.what = 9;
        } else {
            msg.what = 8;
            msg.obj = grp;
        }

        handler.sendMessage(msg);

        return grp;
    }

    /**
     * Sets one column of the rows with this groupID to value. field is used directly as the column
     * name, so it must be an AllGroupJSON column. The JSON copy keeps its old value, so loadGroups
     * will not see the edit.
     */
    public void updateGroupField(String groupID, String field, String value) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(field, value);

        if (db.isOpen()) {
            db.update("AllGroupJSON", cv, "groupID=?", new String[] { groupID });
        }
    }

    /**
     * Removes every row with this groupID, and an unknown id deletes nothing.
     */
    public void deleteGroup(String groupID) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db.isOpen()) {
            db.delete("AllGroupJSON", "groupID=?", new String[] { groupID });
        }
    }

    /**
     * 看看有没有某个手机号码
     */
    public boolean hasGroupMember(String groupID, String userPhone) {
        Message msg = new Message();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if (db.isOpen()) {
            Cursor c = db.rawQuery("select * from AllGroupJSON where groupID=?", new String[]{groupID});

            String groupJSON = null;
            ResultsGroupListBean group = null;

            // Each matching row is parsed from its JSON, and its member list is scanned for an
            // exact userPhone match, which ends the search at once.
            while (c.moveToNext()) {
                groupJSON = c.getString(c.getColumnIndex("ResultsGroupListBeanJSON"));
                Logger.log("groupJSON=" + groupJSON);

                group = gson.fromJson(groupJSON, ResultsGroupListBean.class);

                for (ResultsGroupMemberBean aMember : group.getAppGroupMember()) {
                    if (aMember.getUserPhone().equals(userPhone)) {
                        // The cursor is closed before the early return because the close after the
                        // loop is skipped on this path.
                        c.close();
                        return true;
                    }
                }
            }
            c.close();
        }

        // false also covers a closed database and a groupID with no row.
        return false;
    }

}
