package com.galvitra.yuehan.app.activity.detail;

import com.galvitra.yuehan.app.activity.ResponseListener;
import com.galvitra.yuehan.app.pojo.request.RequestIntVal;
import com.galvitra.yuehan.app.pojo.wrapper.ResponseWrapper;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;

/**
 * Deletes the signed-in user's comment last tapped. The popup closes and the server's message is
 * shown; a success reloads the comments from the first page.
 */
class DeleteCommentCallback extends ResponseListener {

    private final OfficialActivitiesDetailActivity activity;

    DeleteCommentCallback(OfficialActivitiesDetailActivity activity) {
        super(ResponseWrapper.class);
        this.activity = activity;
        request(new RequestIntVal(activity.replyCommentId), null);
    }

    @Override
    public void onResponse(ResponseWrapper responseWrapper) {
        activity.navigationLayout.hidePopup();
        ToastUtils.show(activity, responseWrapper.getBasis().getMessage());
        if (responseWrapper.getBasis().getStatus() == 1) {
            activity.onPullDownToRefresh(activity.getPullToRefreshListView());
        }
    }
}
