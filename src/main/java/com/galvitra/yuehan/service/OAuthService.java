/*
 * Runs one background request and then stops itself. onStartCommand gives the networking layer a
 * callback that writes a fresh RequestEntity as a JSON object. When an answer arrives, the
 * callback checks the basis and caches the raw data object's JSON text; on failure it logs
 * instead. Each path ends with stopSelf(startId), so a later start whose request is still in
 * flight keeps the service running.
 */
package com.galvitra.yuehan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.OAuthKeys;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.SharedPreferences;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started by the login screen (action com.galvitra.yuehan.action.OAuthService): fetches the
 * third-party login keys from the backend (507) and keeps their JSON in the response cache under
 * this class's simple name, then stops.
 */
public class OAuthService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        NetworkRequester.obtainAuth(this, new AsyncURLConnJSONResponse<OAuthKeys>() {
            @Override
            public void onWrite(AbClientExecutor executor, HttpURLConnection urlConnection) throws IOException, JSONException, IllegalAccessException {
                RequestEntity entity = new RequestEntity();
                executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
            }

            @Override
            public void onHandle(JSONObject jsonObject) throws JSONException, IllegalAccessException {
                // The entity is built only to read the status. The keys that get stored come
                // straight from the raw data object, so the cache holds its JSON text rather than
                // a re-serialized model.
                ResultEntity<OAuthKeys> entity = new ResultEntity<>(jsonObject, OAuthKeys.class);
                Basis basis = entity.getBasis();
                JSONObject keys = jsonObject.optJSONObject(NetworkRequester.JSON_DATA_KEY);
                // Only a successful answer replaces the keys kept from an earlier start.
                if (basis != null && basis.getStatus() == 1 && keys != null) {
                    // Keyed by the class's simple name, so readers must look up "OAuthService".
                    // Renaming the class would move the cache entry to a new key.
                    SharedPreferences.getInstance().cacheResponse(OAuthService.class.getSimpleName(), keys.toString());
                    LogUtils.d("OAuthService-keys:[" + keys + "]");
                }
                // Stopping with this start's id ends the service only if no newer start has
                // arrived in the meantime.
                stopSelf(startId);
            }

            @Override
            public void onFailure(HttpError error, Object extras) {
                LogUtils.d("OAuthService-failed:[" + error + "]");
                stopSelf(startId);
            }
        });
        // The service is not restarted if it is killed; the next start request fetches the keys
        // again.
        return START_NOT_STICKY;
    }
}
