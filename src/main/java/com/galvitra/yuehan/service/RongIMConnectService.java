/*
 * Connects to the chat service for each start and then stops. With a saved token it connects. On
 * success it builds a UserInfo for the saved login user, registers a provider that answers only
 * for that user's ID, sets the push alias to the same ID, and starts the background YHanService.
 * Every connection callback ends with stopSelf(startId).
 */
package com.galvitra.yuehan.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alvotro.quickmode.utils.common.LogUtils;
import com.galvitra.yuehan.app.pojo.response.LoginUser;
import com.galvitra.yuehan.utils.RongIMUtils;
import com.galvitra.yuehan.utils.SharedPreferences;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.Set;

/**
 * Started by the launcher: connects the chat service with the RongYun token saved at login, names
 * the signed-in user to it, sets the push alias, then stops.
 */
public class RongIMConnectService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String token = SharedPreferences.getInstance().obtainRongYunToken();
        // Nobody has logged in yet: there is nothing to connect.
        if (TextUtils.isEmpty(token)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        RongIMUtils.getInstance().connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                LogUtils.d("RongYun-Success:[" + userId + "]");
                // Reads the login user saved alongside the token. Its user ID becomes the chat
                // user ID, the provider's lookup key and the push alias, so all three match.
                LoginUser.Data user = SharedPreferences.getInstance().obtainLoginUser();
                final UserInfo userInfo = new UserInfo(String.valueOf(user.getUserId()), user.getName(),
                        TextUtils.isEmpty(user.getPortrait()) ? null : Uri.parse(user.getPortrait()));
                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                    @Override
                    public UserInfo getUserInfo(String id) {
                        // Any other ID returns null, so this provider gives the chat library no
                        // details about other users.
                        return userInfo.getUserId().equals(id) ? userInfo : null;
                    }
                }, true);
                // The alias result is only logged; a failure code neither stops nor retries
                // anything.
                JPushInterface.setAlias(RongIMConnectService.this, String.valueOf(user.getUserId()), new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String alias, Set<String> tags) {
                        LogUtils.d("JPushInterface[code:" + code + ",alias:" + alias + "]");
                    }
                });
                // As after any chat connection: the background service loads cities, sports and the location.
                startService(new Intent(RongIMConnectService.this, YHanService.class).setAction("com.galvitra.yuehan.intent.YHanService"));
                // The service stops only after the provider, the alias request and the follow-up
                // service have all been set up.
                stopSelf(startId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.d("RongYun-Error:[" + errorCode.getValue() + "," + errorCode.getMessage() + "]");
                // Connection errors are logged and the service stops; no retry happens here.
                stopSelf(startId);
            }

            @Override
            public void onTokenIncorrect() {
                LogUtils.d("RongYun-TokenIncorrect");
                stopSelf(startId);
            }
        });
        // The service is not restarted if it is killed while connecting.
        return START_NOT_STICKY;
    }
}
