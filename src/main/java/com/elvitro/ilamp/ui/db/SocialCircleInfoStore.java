/*
 * Reads and clears a cached snapshot of circle info kept as Gson JSON in the SocialCircleInfo
 * table. loadCircleInfos parses every stored row and posts the list to a Handler, and no method
 * here writes to the table.
 */
package com.elvitro.ilamp.ui.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.elvitro.ilamp.ui.social.activity.bean.SocialCirclePublishBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子基本信息快照存储类
 * 功能：
 * 1)、读缓存，{@link SocialCircleInfoStore#loadCircleInfos(Handler)}
 * 2)、删缓存，{@link SocialCircleInfoStore#clearCircleInfos()}
 */
public class SocialCircleInfoStore {
    /**
     * Static, so each new store reassigns it, though getInstance hands back the same helper each
     * time.
     */
    private static ILampDbHelper dbHelper = null;
    private Gson gson;

    public SocialCircleInfoStore(Context context) {
        this.gson = new Gson();
        dbHelper = ILampDbHelper.getInstance(context);
    }

    /**
     * 读取快照
     */
    public void loadCircleInfos(Handler handler) {
        Message msg = new Message();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        List<SocialCirclePublishBean> dataList = new ArrayList<>();

        if (db.isOpen()) {
            Cursor c = db.rawQuery("select * from SocialCircleInfo", null);

            SocialCirclePublishBean circleBean = null;
            String INFO_JSON = null;

            while (c.moveToNext()) {
                INFO_JSON = c.getString(c.getColumnIndex("INFO_JSON"));

                // Rows with null or empty INFO_JSON are skipped rather than parsed.
                if (INFO_JSON == null || INFO_JSON.isEmpty()) {
                    continue;
                }

                // json转实例
                circleBean = gson.fromJson(INFO_JSON, SocialCirclePublishBean.class);

                dataList.add(circleBean);
            }
            c.close();
        }

        // A message with what=44 is sent only when at least one row was parsed. On an empty table
        // the handler receives nothing, so callers cannot wait for a reply.
        if (dataList.size() > 0) {
            msg.what = 44;
            msg.obj = dataList;

            handler.sendMessage(msg);
        }
    }

    /**
     * 清除快照
     */
    public void clearCircleInfos() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db.isOpen()) {
            // Deletes every row, emptying the snapshot.
            db.delete("SocialCircleInfo", null, new String[]{});
        }
    }

}
