package com.alvotro.quickmode.http.exec.client;

import com.alvotro.quickmode.http.RequestMethod;
import com.alvotro.quickmode.http.exec.data.HttpRequestForm;
import com.alvotro.quickmode.http.exec.data.packet.AbRequestPacket;
import com.alvotro.quickmode.utils.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Executor on Apache HttpClient; its listener sees the HttpRequestBase in onRequest and the
 * HttpResponse in onReceive.
 */
public class HttpClientExecutor extends AbClientExecutor {

    private HttpRequestBase mRequest;

    @Override
    public void doWrite(String body) {
        if (!(mRequest instanceof HttpPost)) {
            throw new IllegalStateException("doWrite needs a POST request");
        }
        ((HttpPost) mRequest).setEntity(new StringEntity(body == null ? "" : body,
                ContentType.create("application/json", Charset.UTF_8.obtain())));
    }

    @Override
    protected Object performRequest() throws Exception {
        AbRequestPacket packet = getRequestPacket();
        HttpRequestForm form = packet.getHttpRequestForm();
        String url = packet.obtainUrl();
        HttpRequestBase request = form.getRequestMethod() == RequestMethod.POST ? new HttpPost(url) : new HttpGet(url);
        request.setConfig(RequestConfig.custom()
                .setConnectTimeout(packet.getConnectTimeout())
                .setSocketTimeout(packet.getReadTimeout())
                .build());
        request.setHeader("Accept", "application/json, */*");
        mRequest = request;
        CloseableHttpClient client = HttpClients.createSystem();
        try {
            if (getOnResponseListener() != null) {
                getOnResponseListener().onRequest(this, request);
            }
            if (request instanceof HttpPost && ((HttpPost) request).getEntity() == null && !form.isEmpty()) {
                ((HttpPost) request).setEntity(new StringEntity(form.encode(),
                        ContentType.create("application/x-www-form-urlencoded", Charset.UTF_8.obtain())));
            }
            HttpResponse response = client.execute(request);
            try {
                int code = response.getStatusLine().getStatusCode();
                if (code < 200 || code >= 300) {
                    throw new ResponseCodeException(code);
                }
                return getOnResponseListener() == null ? null : getOnResponseListener().onReceive(this, response);
            } finally {
                EntityUtils.consumeQuietly(response.getEntity());
            }
        } finally {
            client.close();
            mRequest = null;
        }
    }
}
