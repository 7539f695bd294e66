/*
 * Keeps pending circle comments as Gson JSON in SocialCircleReply_interimTable. saveReply adds one
 * WrapperBean, loadReplies parses all of them and posts them to a Handler, and clearReplies
 * empties the table. Loading removes nothing, so the rows stay until clearReplies runs.
 */
package com.elvitro.ilamp.ui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.elvitro.ilamp.ui.bean.WrapperBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子评论数据缓存类，待评论消息节点（{@link WrapperBean}）统一以json字串形式存进SQLite数据库中。
 *
 * 工作流程：
 * 刷新缓存[{@link SocialCircleReplyStore#saveReply(WrapperBean)}]-->获取缓存
 * [{@link SocialCircleReplyStore#loadReplies(Handler)}]-->删除缓存
 * [{@link SocialCircleReplyStore#clearReplies()}]
 */
public class SocialCircleReplyStore {
    /**
     * Static, so each new store reassigns it, though getInstance returns the same helper every
     * time.
     */
    private static ILampDbHelper dbHelper = null;
    private Gson gson;

    public SocialCircleReplyStore(Context context) {
        this.gson = new Gson();
        dbHelper = ILampDbHelper.getInstance(context);
    }

    /**
     * 保存一条待评论信息
     */
    public void saveReply(WrapperBean st) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // A null bean is ignored and nothing is written.
        if (db.isOpen() && st != null) {
            ContentValues cv = null;
            cv = new ContentValues();

            // 将实例转化为json串
            cv.put("JSON", gson.toJson(st));

            db.replace("SocialCircleReply_interimTable", null, cv);
        }
    }

    /**
     * 读取快照
     */
    public void loadReplies(Handler handler) {
        Message msg = new Message();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        List<WrapperBean> dataList = new ArrayList<>();

        if (db.isOpen()) {
            Cursor c = db.rawQuery("select * from SocialCircleReply_interimTable", null);

            WrapperBean wbean = null;
            String JSON = null; // 实例对应的json串

            while (c.moveToNext()) {
                JSON = c.getString(c.getColumnIndex("JSON"));

                // Rows with no JSON text are skipped instead of being parsed.
                if (JSON == null || JSON.isEmpty()) {
                    continue;
                }

                // json转实例
                wbean = gson.fromJson(JSON, WrapperBean.class);

                dataList.add(wbean);
            }
            c.close();
        }

        // An empty table still sends a message, what=32 with no obj, while a non-empty one sends
        // what=31 with the list in obj.
        if (dataList.size() == 0) {
            msg.what = 32;
        } else {
            msg.what = 31;
            msg.obj = dataList;
        }

        handler.sendMessage(msg);
    }

    /**
     * 清除快照
     */
    public void clearReplies() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db.isOpen()) {
            // Removes every queued reply.
            db.delete("SocialCircleReply_interimTable", null, new String[]{});
        }
    }

}
