/*
 * Requests one official activity's detail and shows it. The registered members are parsed first,
 * then the base handler wraps the answer with OfficialActivity as the data model. On success the
 * screen gets activityInfo, renders it and starts the comment list.
 */
package com.galvitra.yuehan.app.activity.detail;

import com.galvitra.yuehan.app.activity.ResponseListener;
import com.galvitra.yuehan.app.pojo.request.ActivitiesDetailData;
import com.galvitra.yuehan.app.pojo.response.Apply;
import com.galvitra.yuehan.app.pojo.response.OfficialActivity;
import com.galvitra.yuehan.app.pojo.wrapper.ResponseWrapper;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the official activity the screen was opened for (its "activities_key" id) with its
 * registered members ("apply"), shows it and then asks for the first page of its comments.
 */
class DetailCallback extends ResponseListener {

    private final OfficialActivitiesDetailActivity activity;

    DetailCallback(OfficialActivitiesDetailActivity activity) {
        super(ResponseWrapper.class);
        this.activity = activity;
        // OfficialActivity.class tells the base handler which model the "data" part is read into,
        // so getData can be cast below.
        request(new ActivitiesDetailData(activity.activitiesId), OfficialActivity.class);
    }

    @Override
    public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
        // An answer without "apply" leaves the earlier participants list unchanged;
        // ParticipantClickListener indexes this list by view id.
        JSONArray apply = data.optJSONArray("apply");
        if (apply != null) {
            activity.participants = JSONReflector.toModel(apply, Apply.class, Reflector.ReflectType.DEFAULT);
        }
        // Runs after participants is set, because super.onHandle calls onResponse at once and
        // showDetail renders the members.
        super.onHandle(data);
    }

    @Override
    public void onResponse(ResponseWrapper responseWrapper) {
        // The dialog is closed whatever the status, so a refusal does not leave it on screen.
        activity.loadingDialog.dismiss();
        if (responseWrapper.getBasis().getStatus() == 1) {
            activity.activityInfo = (OfficialActivity) responseWrapper.getData();
            activity.showDetail();
            // Called only after showDetail, so the first page of comments is loaded once the
            // detail is shown.
            activity.onLastItemVisible();
        } else {
            ToastUtils.show(activity, responseWrapper.getBasis().getMessage());
        }
    }
}
