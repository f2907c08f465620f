package com.galvitra.yuehan.app.activity.detail;

import com.galvitra.yuehan.app.activity.ResponseListener;
import com.galvitra.yuehan.app.pojo.wrapper.ResponseWrapper;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;

/**
 * Answer to a change of the signed-in user's tie to the official activity shown: collecting it
 * (the request is made by ActivityApi) and, through the subclasses, registering. The server's
 * message is shown; a success reloads the detail, whose labels and members then show the change.
 */
class CollectCallback extends ResponseListener {

    final OfficialActivitiesDetailActivity activity;

    CollectCallback(OfficialActivitiesDetailActivity activity) {
        super(ResponseWrapper.class);
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseWrapper responseWrapper) {
        activity.loadingDialog.dismiss();
        ToastUtils.show(activity, responseWrapper.getBasis().getMessage());
        if (responseWrapper.getBasis().getStatus() == 1) {
            activity.loadDetail();
        }
    }
}
