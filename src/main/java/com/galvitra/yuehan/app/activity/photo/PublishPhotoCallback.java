/*
 * Builds and sends the post request when the object is created. Each comma-separated path is read
 * from disk, Base64-encoded and joined into one string. That string is sent with the thought text
 * and the saved city id. On a status 1 answer, every screen in ActivityStack is finished and the
 * list is emptied.
 */
package com.galvitra.yuehan.app.activity.photo;

import android.app.Activity;
import android.util.Base64;

import com.galvitra.yuehan.app.activity.ResponseListener;
import com.galvitra.yuehan.app.pojo.request.UpdatePicture;
import com.galvitra.yuehan.app.pojo.wrapper.ResponseWrapper;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.galvitra.yuehan.utils.photo.ActivityStack;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.common.AlgorithmUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Publishes the written thought with the chosen pictures (Base64, comma-separated, in imageURL)
 * in the chosen city. The server's message is shown; a success closes the publishing screens.
 */
class PublishPhotoCallback extends ResponseListener {

    private final PhotoMainActivity activity;

    PublishPhotoCallback(PhotoMainActivity activity, String strImagePaths) {
        super(ResponseWrapper.class);
        this.activity = activity;
        StringBuilder images = new StringBuilder();
        // Empty entries are skipped. "".split(",") yields one empty string, and "a,,b" yields an
        // empty middle entry.
        for (String path : strImagePaths.split(",")) {
            if (path.isEmpty()) {
                continue;
            }
            try {
                byte[] bytes = Files.readAllBytes(Paths.get(path));
                // The comma is only added once an image is in the builder. A skipped first path
                // therefore leaves no leading comma: "a,b" with a unreadable gives just b's
                // Base64.
                images.append(images.length() > 0 ? "," : "").append(AlgorithmUtils.encodeBase64(bytes, Base64.DEFAULT));
            } catch (IOException e) {
                // a picture that cannot be read is left out
            }
        }
        request(new UpdatePicture(activity.thinkingEdit.getText(),
                SharedPreferences.getInstance().obtainCityId(), images.toString(), 0), null);
    }

    @Override
    public void onResponse(ResponseWrapper responseWrapper) {
        ToastUtils.show(activity, responseWrapper.getBasis().getMessage());
        if (responseWrapper.getBasis().getStatus() == 1) {
            // Every screen registered in the shared ActivityStack is finished, which closes the
            // whole publishing flow together.
            for (Activity screen : ActivityStack.activityList) {
                screen.finish();
            }
            // The list is cleared after finishing, so it holds no finished screens for the next
            // flow.
            ActivityStack.activityList.clear();
        }
    }
}
