package com.galvitra.yuehan.app.activity.detail;

import com.galvitra.yuehan.app.pojo.request.CancelRegistration;

/**
 * Cancels the signed-in user's registration for the official activity shown.
 */
class CancelRegisterCallback extends CollectCallback {

    CancelRegisterCallback(OfficialActivitiesDetailActivity activity) {
        super(activity);
        CancelRegistration cancel = new CancelRegistration();
        cancel.setId(activity.activityInfo.getId());
        request(cancel, null);
    }
}
