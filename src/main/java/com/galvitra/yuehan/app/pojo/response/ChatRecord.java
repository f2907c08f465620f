/*
 * Holds one saved conversation entry: the peer or group ID, name, avatar Uri, last message text,
 * received time, message type and conversation type. Every field is private with a getter and no
 * setter, so the single seven-argument constructor fixes all values; toString prints them all.
 */
package com.galvitra.yuehan.app.pojo.response;

import android.net.Uri;

import io.rong.imlib.model.Conversation;

/**
 * 本地保存的一条会话记录: 对方(或群组)的ID, 名称, 头像, 最后一条消息, 时间, 消息类型与会话类型.
 */
public class ChatRecord {

    private String userId;
    private String userName;
    private Uri portraitUri;
    private String latestRecord;
    /**
     * receivedTime is kept as a String, so sorting records by it compares text, not instants.
     */
    private String receivedTime;
    private int messageType;
    private Conversation.ConversationType conversationType;

    /**
     * Four String parameters appear in this order: userId and userName, then, after the Uri,
     * latestRecord and receivedTime. Swapping either pair still compiles, so call sites must match
     * this order.
     */
    public ChatRecord(String userId, String userName, Uri portraitUri, String latestRecord,
                      String receivedTime, int messageType, Conversation.ConversationType conversationType) {
        this.userId = userId;
        this.userName = userName;
        this.portraitUri = portraitUri;
        this.latestRecord = latestRecord;
        this.receivedTime = receivedTime;
        this.messageType = messageType;
        this.conversationType = conversationType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public String getLatestRecord() {
        return latestRecord;
    }

    public String getReceivedTime() {
        return receivedTime;
    }

    public int getMessageType() {
        return messageType;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    @Override
    public String toString() {
        return "ChatRecord{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", portraitUri=" + portraitUri +
                ", latestRecord='" + latestRecord + '\'' +
                ", receivedTime='" + receivedTime + '\'' +
                ", messageType=" + messageType +
                ", conversationType=" + conversationType +
                '}';
    }
}
