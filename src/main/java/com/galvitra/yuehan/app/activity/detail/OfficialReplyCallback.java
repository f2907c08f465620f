package com.galvitra.yuehan.app.activity.detail;

/**
 * Sends a reply to a comment of the official activity. An activity comment carries no reply
 * target, so the reply goes out, and is answered, as a comment on the activity.
 */
class OfficialReplyCallback extends OfficialCommentCallback {

    OfficialReplyCallback(OfficialActivitiesDetailActivity activity, int activitiesId, String content,
                          int replyCommentId) {
        super(activity, activitiesId, content);
    }
}
