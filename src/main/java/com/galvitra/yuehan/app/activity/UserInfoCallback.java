/*
 * Handles the answer that fills the user's personal page. The "personal" object is parsed into the
 * screen's userDetail first. The base handler then wraps the whole answer and calls onResponse.
 * There the loading dialog is closed, and a success stores the account and shows it.
 */
package com.galvitra.yuehan.app.activity;

import com.galvitra.yuehan.app.pojo.response.AccountInfo;
import com.galvitra.yuehan.app.pojo.response.Personal;
import com.galvitra.yuehan.app.pojo.wrapper.ResponseWrapper;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the personal page from the signed-in user's account (data) and personal part
 * ("personal"); any other status shows the server's message.
 */
class UserInfoCallback extends ResponseListener {

    private final UserPersonalPageActivity activity;

    UserInfoCallback(UserPersonalPageActivity activity) {
        super(ResponseWrapper.class);
        this.activity = activity;
    }

    @Override
    public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
        // optJSONObject returns null when "personal" is missing, so an answer without it leaves
        // the earlier userDetail in place.
        JSONObject personal = data.optJSONObject("personal");
        if (personal != null) {
            activity.userDetail = JSONReflector.toModel(personal, Personal.class, Reflector.ReflectType.DEFAULT);
        }
        // This runs after userDetail is set, because super.onHandle calls onResponse straight away
        // and showUserInfo may read both parts.
        super.onHandle(data);
    }

    @Override
    public void onResponse(ResponseWrapper responseWrapper) {
        // The dialog is closed before the status check, so it goes away on failure too.
        activity.loadingDialog.dismiss();
        // Status 1 is the success value, as in the other listeners.
        if (responseWrapper.getBasis().getStatus() == 1) {
            activity.userInfo = (AccountInfo) responseWrapper.getData();
            activity.showUserInfo();
        } else {
            ToastUtils.show(activity, responseWrapper.getBasis().getMessage());
        }
    }
}
