/*
 * Stand-in for JPush's alias/tags callback (the JPush Android SDK is not served by any registry here).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
