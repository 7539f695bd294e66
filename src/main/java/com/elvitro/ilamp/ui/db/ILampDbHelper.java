/*
 * Opens the app's local SQLite database, iLamp.db at schema version 1, through one shared
 * SQLiteOpenHelper, and creates its four cache tables when the file is first made. The store
 * classes get it with getInstance and then ask it for readable or writable databases.
 */
package com.elvitro.ilamp.ui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ILampDbHelper extends SQLiteOpenHelper {
	/**
	 * Shared instance handed out by getInstance.
	 */
	private static ILampDbHelper instance = null;

	/**
	 * Reply cache table holds one JSON string per row under a text _id that SocialCircleReplyStore
	 * never sets.
	 */
	private static String CREATE_REPLY_TABLE_SQL = "CREATE TABLE SocialCircleReply_interimTable ( " +
            "_id TEXT PRIMARY KEY," +
            "JSON TEXT" + // WrapperBean实例的json格式
            "  );";

	private static String CREATE_CIRCLE_INFO_TABLE_SQL = "CREATE TABLE SocialCircleInfo ( " +
			"_id INTEGER PRIMARY KEY," +
			"INFO_JSON TEXT" + // 圈子基本信息SocialCirclePublishBean实例的json格式
			"  );";

	public ILampDbHelper(Context context) {
		super(context, "iLamp.db", null, 1);
	}

	/**
	 * Runs only when iLamp.db does not exist yet. Every AllGroupJSON column has TEXT affinity, so
	 * the long and int values GroupStore puts are stored as text, and getLong and getInt convert
	 * them back when reading.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 好友表

		db.execSQL("CREATE TABLE AllFriends (" +
				"_id TEXT PRIMARY KEY" +
				", friends_number TEXT" +
				", app_id TEXT" +
				", remarks TEXT" +
				", createDateTime TEXT" +
				", updateDate TEXT" +
				", delFlag TEXT" +
				", status TEXT" +
				", ignores TEXT" +
				", sgin TEXT" +
				", ship TEXT" +
				", isDisturb TEXT" +
				", isEspecially TEXT" +
				", isSecrecy TEXT" +
				", channel TEXT" +
				", fphone_app_id TEXT" +
				", fphone_remarks TEXT" +
				", fphone_createDate TEXT" +
				", fphone_updateDate TEXT" +
				", fphone_delFlag TEXT" +
				", fphone_loginUserName TEXT" +
				", fphone_userName TEXT" +
				", fphone_city TEXT" +
				", fphone_province TEXT" +
				", fphone_headPic TEXT" +
				", fphone_headPicLve TEXT" +
				", fphone_userPhone TEXT" +
				", fphone_userToken TEXT" +
				", fphone_userSex TEXT" +
				", fphone_userEmail TEXT" +
				", fphone_sjPic TEXT" +
				", fphone_userStatus TEXT" +
				", fphone_status TEXT" +
				", fphone_code TEXT" +
				" ); ");

		// 组
		db.execSQL("CREATE TABLE AllGroupJSON (" +
				"_id TEXT PRIMARY KEY" +
				", app_id TEXT" +
				", remarks TEXT" +
				", createDate TEXT" + // long型字段的字符串形式
				", updateDate TEXT" + // long型字段的字符串形式
				", delFlag TEXT" +
				", groupID TEXT" +
				", groupName TEXT" +
				", userPhone TEXT" +
				", type TEXT" + // int型字段的字符串形式
				", invited TEXT" +
				", url TEXT" +
				", ResultsGroupListBeanJSON TEXT" + // 群信息实例的json格式字段，方便在程序中直接从Gson实例化
				" ); ");

		// 圈子回复
		db.execSQL(CREATE_REPLY_TABLE_SQL);

		// 圈子基本信息
		db.execSQL(CREATE_CIRCLE_INFO_TABLE_SQL);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Creates the helper on the first call and returns that same one afterwards; only the first
	 * caller's Context reaches the constructor, and later contexts are ignored.
	 */
	public static ILampDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ILampDbHelper(context);
		}

		return instance;
	}
}
