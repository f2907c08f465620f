package com.galvitra.yuehan.app.activity.detail;

import com.galvitra.yuehan.app.activity.ResponseListener;
import com.galvitra.yuehan.app.pojo.request.Comment;
import com.galvitra.yuehan.app.pojo.wrapper.ResponseWrapper;
import com.galvitra.yuehan.service.YHanService;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;

/**
 * Sends a comment on the official activity (activity comment, SID and content). The server's
 * message is shown; a success closes the input and reloads the comments from the first page.
 */
class OfficialCommentCallback extends ResponseListener {

    final OfficialActivitiesDetailActivity activity;

    OfficialCommentCallback(OfficialActivitiesDetailActivity activity, int activitiesId, String content) {
        super(ResponseWrapper.class);
        this.activity = activity;
        request(new Comment(activitiesId, YHanService.getInstance().getLoginUser().getUserId(), content), null);
    }

    @Override
    public void onResponse(ResponseWrapper responseWrapper) {
        activity.loadingDialog.dismiss();
        ToastUtils.show(activity, responseWrapper.getBasis().getMessage());
        if (responseWrapper.getBasis().getStatus() == 1) {
            activity.navigationLayout.hidePopup();
            activity.onPullDownToRefresh(activity.getPullToRefreshListView());
        }
    }
}
