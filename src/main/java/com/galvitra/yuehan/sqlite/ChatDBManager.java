/*
 * Keeps the logged-in user's list of recent chat conversations in a local SQLite table, one row
 * per peer user id. One instance is created when the class loads; it opens a writable database
 * through ChatRecordDbHelper if the application context is available, and getInstance creates the
 * table whenever the helper reports it missing. Every query, insert and update targets a table
 * name made of a fixed prefix plus the logged-in user's id, so a user must be logged in before any
 * of these calls. insertChatRecord works as an upsert through isExistChatRecord and
 * updateChatRecord, and queryChatRecords rebuilds the cached list from all rows.
 */
package com.galvitra.yuehan.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.pojo.response.ChatRecord;
import com.alvotro.quickmode.app.QModel;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.utils.common.Version;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ChatDBManager {
    /**
     * Built at class load, so the constructor runs once and needs the application context to exist
     * by then.
     */
    private static ChatDBManager mChatDBManager = new ChatDBManager();
    /** 会话记录 */
    private List<ChatRecord> mRongIMChatRecordList = null;

    private Context mContext = QModel.getApplicationContext();
    /**
     * Left null when the context was null at construction; every data method dereferences it, so
     * it must be non-null before they run.
     */
    private SQLiteDatabase mDB;
    private ChatRecordDbHelper mChatRecordDbHelper;

    private ChatDBManager() {
        if (mContext != null) {
            // The app's version code is used as the schema version, so installing a new app
            // version runs the helper's onUpgrade.
            mChatRecordDbHelper = new ChatRecordDbHelper(mContext, Version.getInstance().obtainVersionCode());
            mDB = mChatRecordDbHelper.getWritableDatabase();
        }
    }

    /**
     * 获取ChatDBManager单例实例
     */
    public final static ChatDBManager getInstance() {
        ChatRecordDbHelper dbHelper = mChatDBManager.getChatRecordDbHelper();
        // The existence check runs on every getInstance call, so the table is created on demand
        // the first time it is found missing.
        if (mChatDBManager != null && dbHelper != null && !dbHelper.isTableExist()) {
            mChatDBManager.getChatRecordDbHelper().createDbTable();
        }
        return mChatDBManager;
    }

    /**
     * 检查会话表记录是否存在
     */
    public boolean isExistChatRecord(String userId) {
        boolean isExist = false;
        // Only the user id column is projected, and any number of matching rows gives true, so
        // duplicates count the same as one.
        Cursor cursor = mDB.query(ChatRecordDbHelper.DATABASE_TABLE_NAME + YHanHelper.getUser().getUserId(), new String[]{ChatRecordDbHelper.TABLE_FIELD_USERID},
                ChatRecordDbHelper.TABLE_FIELD_USERID + "=?", new String[]{userId}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            isExist = true;
        }
        cursor.close();
        LogUtils.d("isExistChatRecord["+isExist+"]");
        return isExist;
    }

    /**
     * 向会话表插入一条会话记录
     * @param mRongIMChatRecord
     */
    public void insertChatRecord(ChatRecord mRongIMChatRecord) {
        String userId = mRongIMChatRecord.getUserId();

        ContentValues values = new ContentValues();
        values.put(ChatRecordDbHelper.TABLE_FIELD_USERID, userId);
        values.put(ChatRecordDbHelper.TABLE_FIELD_USERNAME, mRongIMChatRecord.getUserName());
        // The portrait Uri must be non-null because it is stored as its string form.
        values.put(ChatRecordDbHelper.TABLE_FIELD_PORTRAIT, mRongIMChatRecord.getPortraitUri().toString());
        values.put(ChatRecordDbHelper.TABLE_FIELD_LATEST_RECORD, mRongIMChatRecord.getLatestRecord());
        values.put(ChatRecordDbHelper.TABLE_FIELD_MESSAGE_TYPE, mRongIMChatRecord.getMessageType());
        values.put(ChatRecordDbHelper.TABLE_FIELD_RECEIVED_TIME, mRongIMChatRecord.getReceivedTime());
        // The enum's numeric value is stored and turned back into a type by the switch in
        // queryChatRecords.
        values.put(ChatRecordDbHelper.TABLE_FIELD_CONVERSATION_TYPE, mRongIMChatRecord.getConversationType().getValue());

        // Existence decides insert or update, so a second record for the same peer overwrites that
        // peer's row instead of adding one.
        if (!isExistChatRecord(userId)) {
            LogUtils.d("insertChatRecord["+mRongIMChatRecord.toString()+"]");
            mDB.insert(ChatRecordDbHelper.DATABASE_TABLE_NAME + YHanHelper.getUser().getUserId(), null, values);
        } else {
            // The values carry the user id, which updateChatRecord reads back as its where
            // argument.
            updateChatRecord(values);
        }
    }

    /**
     * 根据UserId更新会话记录
     * @param values
     */
    public void updateChatRecord(ContentValues values) {
        LogUtils.d("updateChatRecord["+values.toString()+"]");
        String userId = values.getAsString(ChatRecordDbHelper.TABLE_FIELD_USERID);
        // 没有UserId时不会匹配任何记录
        if (userId == null) {
            return;
        }
        String whereClause = ChatRecordDbHelper.TABLE_FIELD_USERID + "=?";
        // Rewrites every column of each row whose user id matches, including the user id itself
        // with the same value.
        mDB.update(ChatRecordDbHelper.DATABASE_TABLE_NAME + YHanHelper.getUser().getUserId(), values, whereClause, new String[]{userId});
    }

    /**
     * 查询会话记录
     */
    public List<ChatRecord> queryChatRecords() {
        // A null projection returns all columns, including _id, which is not read below.
        Cursor cursor = mDB.query(ChatRecordDbHelper.DATABASE_TABLE_NAME + YHanHelper.getUser().getUserId(), null, null, null, null, null, null);
        if (cursor != null) {
            // A fresh list is made per query; if the cursor is null the list from the previous
            // call is returned, or null before any call.
            mRongIMChatRecordList = new ArrayList<ChatRecord>();
            while (cursor.moveToNext()) {
                //id为user_id
                String id = cursor.getString(cursor.getColumnIndex(ChatRecordDbHelper.TABLE_FIELD_USERID));
                String name = cursor.getString(cursor.getColumnIndex(ChatRecordDbHelper.TABLE_FIELD_USERNAME));
                String portrait = cursor.getString(cursor.getColumnIndex(ChatRecordDbHelper.TABLE_FIELD_PORTRAIT));
                String latestRecord = cursor.getString(cursor.getColumnIndex(ChatRecordDbHelper.TABLE_FIELD_LATEST_RECORD));
                String receivedTime = cursor.getString(cursor.getColumnIndex(ChatRecordDbHelper.TABLE_FIELD_RECEIVED_TIME));
                int messageType = cursor.getInt(cursor.getColumnIndex(ChatRecordDbHelper.TABLE_FIELD_MESSAGE_TYPE));
                int conversationTypeValue = cursor.getInt(cursor.getColumnIndex(ChatRecordDbHelper.TABLE_FIELD_CONVERSATION_TYPE));
                // PRIVATE is the default, so any stored value other than 1 or 3 also comes back as
                // PRIVATE; for example 3 gives GROUP.
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;

                switch (conversationTypeValue) {
                    case 1:
                        conversationType = Conversation.ConversationType.PRIVATE;
                        break;
                    case 3:
                        conversationType = Conversation.ConversationType.GROUP;
                        break;
                }

                // The portrait string written by insertChatRecord is parsed back into a Uri here.
                ChatRecord mRongIMChatRecord = new ChatRecord(id, name, Uri.parse(portrait), latestRecord, receivedTime, messageType, conversationType);
                LogUtils.d("mRongIMChatRecordList.add:["+mRongIMChatRecord+"]");
                mRongIMChatRecordList.add(mRongIMChatRecord);
            }
            cursor.close();
        }
        LogUtils.d("queryChatRecords["+mRongIMChatRecordList+"]");
        return mRongIMChatRecordList;
    }

    public Context getContext() {
        return mContext;
    }

    public SQLiteDatabase getSQLiteDatabase() {
        return mDB;
    }

    /**
     * Used by getInstance to check for and create the table.
     */
    public ChatRecordDbHelper getChatRecordDbHelper() {
        return mChatRecordDbHelper;
    }
}
