package com.galvitra.yuehan.app.activity;

import com.galvitra.yuehan.app.pojo.wrapper.ResponseWrapper;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;

/**
 * Sends the wizard's filled request (401). Success shows the server's message and closes the
 * wizard's second step; a refusal shows the message and keeps the form.
 */
class PublishResultListener extends ResponseListener {

    private final PublishAcSecondStep activity;

    PublishResultListener(PublishAcSecondStep activity) {
        super(ResponseWrapper.class);
        this.activity = activity;
        request(activity.publishRequest, null);
    }

    @Override
    public void onResponse(ResponseWrapper responseWrapper) {
        ToastUtils.show(activity, responseWrapper.getBasis().getMessage());
        if (responseWrapper.getBasis().getStatus() == 1) {
            QModelHelper.getActivityScenes(activity).sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
        }
    }
}
