/*
 * Registers the signed-in user for the shown activity; the answer is handled by CollectCallback.
 */
package com.galvitra.yuehan.app.activity.detail;

import com.galvitra.yuehan.app.pojo.request.RegistrationActivities;

/**
 * Registers the signed-in user for the official activity shown.
 */
class RegisterCallback extends CollectCallback {

    RegisterCallback(OfficialActivitiesDetailActivity activity) {
        super(activity);
        RegistrationActivities registration = new RegistrationActivities();
        // The id comes from activityInfo, so the detail must already be loaded.
        registration.setSIP(activity.activityInfo.getId());
        request(registration, null);
    }
}
