/*
 * Stand-in for the RongCloud IM group value (the RongCloud 2.x SDK is not served by any registry
 * here): id, name and portrait, as given.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class Group {

    private final String mId;
    private final String mName;
    private final Uri mPortraitUri;

    public Group(String id, String name, Uri portraitUri) {
        mId = id;
        mName = name;
        mPortraitUri = portraitUri;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Uri getPortraitUri() {
        return mPortraitUri;
    }

    @Override
    public String toString() {
        return "Group{id=" + mId + ", name=" + mName + ", portrait=" + mPortraitUri + "}";
    }
}
