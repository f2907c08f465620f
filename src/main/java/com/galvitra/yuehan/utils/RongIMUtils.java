/*
 * Wraps the RongIM chat client: connecting with the RongCloud token, falling back to a reconnect,
 * pushing group lists, joining a group, and logging out through release. One instance is created
 * on the first getInstance call and reused; it holds no state of its own.
 */
package com.galvitra.yuehan.utils;

import com.alvotro.quickmode.app.Releasable;
import com.alvotro.quickmode.utils.common.LogUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;

import java.util.List;

public class RongIMUtils implements Releasable {

    private static RongIMUtils mRongIMUtils = null;

    public static RongIMUtils getInstance() {
        if (mRongIMUtils == null) {
            mRongIMUtils = new RongIMUtils();
        }
        return mRongIMUtils;
    }

    /**
     * If connect throws, the same callback is handed to reconnect.
     */
    public void connect(String ryToken, RongIMClient.ConnectCallback callback) {
        try {
            RongIM.connect(ryToken, callback);
        } catch (Exception e) {
            reconnect(callback);
        }
    }

    /**
     * Reuses an existing client's reconnect. If there is no client, it connects with the RongYun
     * token saved in the app's SharedPreferences store at login.
     */
    public void reconnect(RongIMClient.ConnectCallback callback) {
        RongIMClient client = RongIM.getInstance().getRongIMClient();
        if (client != null) {
            client.reconnect(callback);
        } else {
            // 没连接
            // 连接融云服务器
            String token = SharedPreferences.getInstance().obtainRongYunToken();
            RongIM.connect(token, callback);
        }
    }


    /**
     * Does nothing for a null or empty list or when no client exists; success and failure are only
     * logged.
     */
    public void syncGroup(final List<Group> groups) {

        RongIM rongIM = RongIM.getInstance();
        RongIMClient rongIMClient = rongIM.getRongIMClient();
        if (groups == null || groups.size() == 0 || rongIMClient == null) {
            return;
        }

        RongIM.getInstance().getRongIMClient().syncGroup(groups, new RongIMClient.OperationCallback() {

            @Override
            public void onSuccess() {
                LogUtils.d("syncGroup-onSuccess[同步‘" + groups + "’群组成功]");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.d("syncGroup-onError[同步‘" + groups + "’群组异常]");
            }
        });

    }

    public void joinGroup(int groupId, final String groupName) {

        LogUtils.d("groupId:" + groupId + ",groupName" + groupName);

        // The numeric id is sent as its decimal string.
        RongIM.getInstance().getRongIMClient().joinGroup(String.valueOf(groupId), groupName, new RongIMClient.OperationCallback() {

            @Override
            public void onSuccess() {
                LogUtils.d("joinGroup-onSuccess[加入‘" + groupName + "’群组成功]");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.d("joinGroup-onError[加入‘" + groupName + "’群组异常]");
            }
        });

    }

    @Override
    public void release() {
        RongIM.getInstance().logout();
        RongIM.getInstance().disconnect();
    }
}
