package com.galvitra.yuehan.app.activity;

import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.wrapper.ResponseWrapper;
import com.galvitra.yuehan.utils.PojoUtils;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.reflect.JSONReflector;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler of one ActivityApi request: writes the payload it was given in the request envelope
 * and hands the answer on as a ResponseWrapper, its data read into the model type it was given.
 */
public abstract class ResponseListener extends AsyncURLConnJSONResponse {

    private RequestEntity<Object> request = new RequestEntity<>();
    private Type dataType;

    /**
     * The wrapper class names what the answer is read into; ResponseWrapper is the one there is.
     */
    public ResponseListener(Class<? extends ResponseWrapper> wrapperType) {
    }

    /**
     * Sets the payload the request sends and the model its "data" is read into (null: none).
     */
    public ResponseListener request(Object payload, Type dataType) {
        this.request = new RequestEntity<>(payload);
        this.dataType = dataType;
        return this;
    }

    public abstract void onResponse(ResponseWrapper responseWrapper);

    @Override
    public void onWrite(AbClientExecutor executor, HttpURLConnection connection) {
        executor.doWrite(PojoUtils.toJSONString(request, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
        onResponse(new ResponseWrapper(data, dataType));
    }
}
