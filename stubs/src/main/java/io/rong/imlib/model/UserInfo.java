/*
 * Stand-in for the RongCloud IM user value (the RongCloud 2.x SDK is not served by any registry
 * here): id, name and portrait, as given.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

    private final String mUserId;
    private final String mName;
    private final Uri mPortraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        mUserId = userId;
        mName = name;
        mPortraitUri = portraitUri;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getName() {
        return mName;
    }

    public Uri getPortraitUri() {
        return mPortraitUri;
    }

    @Override
    public String toString() {
        return "UserInfo{id=" + mUserId + ", name=" + mName + ", portrait=" + mPortraitUri + "}";
    }
}
