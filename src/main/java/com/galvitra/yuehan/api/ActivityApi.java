package com.galvitra.yuehan.api;

import android.content.Context;

import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.activity.ResponseListener;
import com.galvitra.yuehan.app.pojo.request.Collecting;
import com.galvitra.yuehan.app.pojo.request.RequestIntVal;
import com.galvitra.yuehan.app.pojo.request.RequestStringVal;
import com.galvitra.yuehan.app.pojo.request.ShootCommentData;
import com.galvitra.yuehan.app.pojo.request.UnCollect;
import com.galvitra.yuehan.app.pojo.response.AccountInfo;
import com.galvitra.yuehan.app.pojo.response.SportShootDetail;
import com.galvitra.yuehan.net.NetworkRequester;
import com.alvotro.quickmode.http.basic.OnResponseListener;

/**
 * The requests of the photo, official activity and personal pages, sent through NetworkRequester
 * (its transport, host and codes). A ResponseListener built by its screen already carries its
 * payload; where the screen hands the values over instead, they are put on the listener here.
 * An official activity is an activity: its detail, registration, comments and comment list go
 * through the codes of the activity calls.
 */
public final class ActivityApi {

    /**
     * Deleting one's own comment goes through the code that deletes one's own post (IntValData
     * Val: the id).
     */
    private static final String DELETE_OWN = "304";

    private ActivityApi() {
    }

    public static void publishPhoto(Context context, ResponseListener listener) {
        NetworkRequester.publishPhoto(context, listener);
    }

    public static void obtainShootDetail(Context context, int shootId, ResponseListener listener) {
        NetworkRequester.obtainShootDetail(context, listener.request(new RequestIntVal(shootId), SportShootDetail.class));
    }

    /**
     * The page is written by the listener (the screen's onRequest).
     */
    public static void obtainShootCommentList(Context context, OnResponseListener listener) {
        NetworkRequester.obtainShootCommentList(context, listener);
    }

    /**
     * Toggles the praise; the answer's basis data is the praise text, empty when un-praised.
     */
    public static void commentPraise(Context context, int shootId, ResponseListener listener) {
        NetworkRequester.commentPraise(context, listener.request(new RequestIntVal(shootId), null));
    }

    public static void shootComment(Context context, int shootId, String content, ResponseListener listener) {
        NetworkRequester.shootComment(context, listener.request(new ShootCommentData(shootId, content), null));
    }

    public static void deleteShootComment(Context context, int commentId, ResponseListener listener) {
        NetworkRequester.doPost(context, DELETE_OWN, listener.request(new RequestIntVal(commentId), null));
    }

    public static void officalActivitiesDetail(Context context, ResponseListener listener) {
        NetworkRequester.getActivitiesDetail(context, listener);
    }

    public static void officialRegistration(Context context, ResponseListener listener) {
        NetworkRequester.activitiesRegistration(context, listener);
    }

    public static void officialCancelRegistration(Context context, ResponseListener listener) {
        NetworkRequester.cancelRegistration(context, listener);
    }

    public static void officialComment(Context context, ResponseListener listener) {
        NetworkRequester.activitiesUserComment(context, listener);
    }

    /**
     * The page is written by the listener (the screen's onRequest).
     */
    public static void weichatOfficalComment(Context context, OnResponseListener listener) {
        NetworkRequester.getActivitiesCommentList(context, listener);
    }

    public static void deleteOfficialComment(Context context, ResponseListener listener) {
        NetworkRequester.doPost(context, DELETE_OWN, listener);
    }

    public static void requestUserCollect(Context context, int ucType, int ucid, ResponseListener listener) {
        NetworkRequester.userCollect(context, listener.request(new Collecting(ucType, ucid, ""), null));
    }

    public static void cancelUserCollect(Context context, int ucType, int ucid, ResponseListener listener) {
        NetworkRequester.userUnCollect(context, listener.request(new UnCollect(ucType, ucid), null));
    }

    /**
     * The signed-in user's account; the answer also holds the "personal" part.
     */
    public static void getMyInformation(Context context, ResponseListener listener) {
        RequestStringVal me = new RequestStringVal(String.valueOf(YHanHelper.getUser().getUserId()));
        NetworkRequester.getUserInfo(context, listener.request(me, AccountInfo.class));
    }

    public static void publishingActivities(Context context, ResponseListener listener) {
        NetworkRequester.publishingActivities(context, listener);
    }
}
