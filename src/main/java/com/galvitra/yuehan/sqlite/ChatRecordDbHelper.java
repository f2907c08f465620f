/*
 * Defines the SQLite schema for the chat record table and creates it on demand. The database file
 * is fixed, but the table name appends the logged-in user's id to a prefix, so each user gets a
 * separate table in the same file. For that reason createTableSQL needs a logged-in user whenever
 * it runs, including in onCreate and onUpgrade. The lifecycle callbacks and createDbTable all run
 * the same CREATE TABLE IF NOT EXISTS statement, so repeating them leaves existing tables and rows
 * in place.
 */
package com.galvitra.yuehan.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvitra.yuehan.app.YHanHelper;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.utils.common.Version;

public class ChatRecordDbHelper extends SQLiteOpenHelper {
    /** 当前会话页用＃ 最近聊一聊 ＃ 保存   */
    protected final static String DATABASE_NAME = "yh_chat_history.db";
    protected final static String DATABASE_TABLE_NAME = "yh_chat_record_t_";

    protected final static String TABLE_FIELD_USERID = "_userId";
    protected final static String TABLE_FIELD_USERNAME = "_userName";
    protected final static String TABLE_FIELD_PORTRAIT = "_portrait";
    protected final static String TABLE_FIELD_LATEST_RECORD = "_latestRecord";
    protected final static String TABLE_FIELD_MESSAGE_TYPE = "_messageType";
    protected final static String TABLE_FIELD_RECEIVED_TIME = "_receivedTime";
    protected final static String TABLE_FIELD_CONVERSATION_TYPE = "_conversation_type";

    /**
     * Built once at class load from the bare prefix, with no user id appended.
     */
    protected final static String TABLE_IS_EXIST_SQL = "select * from sqlite_master where name='" + DATABASE_TABLE_NAME + "'";

    /**
     * Read once at class load from the app version code; the one-argument constructor passes it
     * on.
     */
    protected final static int DATABASE_VERSION = Version.getInstance().obtainVersionCode();

    public ChatRecordDbHelper(Context context){
        this(context, DATABASE_VERSION);
    }

    public ChatRecordDbHelper(Context context, int version) {
        super(context, DATABASE_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createTableSQL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Nothing is dropped or altered: existing tables keep their columns and rows, and only a
        // missing table for the current user is added.
        sqLiteDatabase.execSQL(createTableSQL());
    }

    /**
     * 创建聊聊数据表的SQL语句
     */
    public String createTableSQL() {
        StringBuilder sBuilder = new StringBuilder();

        sBuilder.append("CREATE TABLE IF NOT EXISTS ");
        sBuilder.append(DATABASE_TABLE_NAME + YHanHelper.getUser().getUserId() + "(");
        // The user id column has no unique constraint, so one row per peer depends on
        // ChatDBManager checking before it inserts.
        sBuilder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        // Rong Cloud userId
        sBuilder.append(TABLE_FIELD_USERID + " VARCHAR,");
        // Rong Cloud userName
        sBuilder.append(TABLE_FIELD_USERNAME + " VARCHAR,");
        sBuilder.append(TABLE_FIELD_PORTRAIT + " VARCHAR,");
        sBuilder.append(TABLE_FIELD_LATEST_RECORD + " VARCHAR,");
        // Message type and conversation type are stored as integers, while the received time is
        // stored as text.
        sBuilder.append(TABLE_FIELD_MESSAGE_TYPE + " INTEGER,");
        sBuilder.append(TABLE_FIELD_RECEIVED_TIME + " VARCHAR,");
        sBuilder.append(TABLE_FIELD_CONVERSATION_TYPE + " INTEGER)");
        return sBuilder.toString();
    }

    /**
     * 判断数据表是否存在
     */
    public boolean isTableExist() {
        boolean exits = false;

        // Opening the database can create the file on first use, which runs onCreate first.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(TABLE_IS_EXIST_SQL, null);
        // Any returned row counts as the table existing.
        if (cursor.getCount() != 0) {
            exits = true;
        }
        cursor.close();
        LogUtils.d("exits:["+exits+"]");
        return exits;
    }

    /**
     * 创建数据表
     */
    public void createDbTable() {
        // A writable handle is needed because execSQL changes the schema.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(createTableSQL());
    }
}
