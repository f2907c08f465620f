package com.lantavel.bean;

/**
 * One key of the emoticon keyboard: an emoticon to insert, or the delete key.
 */
public class EmoticonBean {

    /**
     * Inserts its content into the edit text.
     */
    public static final long FACE_TYPE_NOMAL = 0;

    /**
     * Deletes the character (or emoticon) before the cursor.
     */
    public static final long FACE_TYPE_DEL = 1;

    private final long eventType;

    private final String content;

    /**
     * @param eventType FACE_TYPE_NOMAL, FACE_TYPE_DEL or an app-defined type
     * @param content   the text the key inserts (an emoji is shown with its emoji_ drawable
     *                  when the app has one)
     */
    public EmoticonBean(long eventType, String content) {
        this.eventType = eventType;
        this.content = content;
    }

    public long getEventType() {
        return eventType;
    }

    public String getContent() {
        return content;
    }
}
