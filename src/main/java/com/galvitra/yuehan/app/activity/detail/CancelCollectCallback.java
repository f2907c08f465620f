package com.galvitra.yuehan.app.activity.detail;

/**
 * Answer to un-collecting the official activity shown (the request is made by ActivityApi).
 */
class CancelCollectCallback extends CollectCallback {

    CancelCollectCallback(OfficialActivitiesDetailActivity activity) {
        super(activity);
    }
}
