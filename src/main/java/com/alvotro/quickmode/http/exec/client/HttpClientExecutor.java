/*
 * Sends a request with Apache HttpClient, building a fresh client and single-connection manager
 * for each call and closing them afterwards. performRequest creates a POST or a GET and exposes it
 * through mRequest while the listener's onPrepareRequest runs, so that doWrite can attach a JSON
 * body. Without such a body it falls back to the url-encoded form, then checks the status and
 * hands the response to onReceive. https connections go through a nested socket factory that
 * layers the platform's default TLS over a plain socket and checks the host name with the
 * platform's default verifier.
 */
package com.alvotro.quickmode.http.exec.client;

import com.alvotro.quickmode.http.RequestMethod;
import com.alvotro.quickmode.http.exec.data.HttpRequestForm;
import com.alvotro.quickmode.http.exec.data.packet.AbRequestPacket;
import com.alvotro.quickmode.utils.Charset;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Executor on Apache HttpClient; its listener sees the HttpRequestBase in onPrepareRequest and the
 * HttpResponse in onReceive.
 */
public class HttpClientExecutor extends AbClientExecutor {

    /**
     * Set only while performRequest runs and cleared in its finally, so doWrite works only from
     * within onPrepareRequest.
     */
    private HttpRequestBase mRequest;

    @Override
    public void doWrite(String body) {
        // This also rejects calls made outside a request, when the field is null, and calls on GET
        // requests.
        if (!(mRequest instanceof HttpPost)) {
            throw new IllegalStateException("doWrite needs a POST request");
        }
        ((HttpPost) mRequest).setEntity(new StringEntity(body == null ? "" : body,
                ContentType.create("application/json", Charset.UTF_8.obtain())));
    }

    /**
     * Plain sockets for http and the platform's default TLS for https (hostnames checked by the
     * platform's verifier). HttpClient's own SSL factory is not used: the platform ships older
     * classes of the same names.
     */
    private static Registry<ConnectionSocketFactory> obtainSocketFactories() {
        return RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .register("https", new PlatformTlsSocketFactory())
                .build();
    }

    @Override
    protected Object performRequest() throws Exception {
        AbRequestPacket packet = getRequestPacket();
        HttpRequestForm form = packet.getHttpRequestForm();
        String url = packet.obtainUrl();
        // Any method other than POST is sent as GET.
        HttpRequestBase request = form.getRequestMethod() == RequestMethod.POST ? new HttpPost(url) : new HttpGet(url);
        request.setConfig(RequestConfig.custom()
                .setConnectTimeout(packet.getConnectTimeout())
                .setSocketTimeout(packet.getReadTimeout())
                .build());
        request.setHeader("Accept", "application/json, */*");
        mRequest = request;
        // A new client for each request; useSystemProperties lets JVM settings such as proxies
        // apply.
        CloseableHttpClient client = HttpClients.custom()
                .useSystemProperties()
                .setConnectionManager(new BasicHttpClientConnectionManager(obtainSocketFactories()))
                .build();
        try {
            if (getOnResponseListener() != null) {
                getOnResponseListener().onPrepareRequest(this, request);
            }
            // The form becomes the body only when the listener set no entity, so a JSON body from
            // doWrite takes precedence.
            if (request instanceof HttpPost && ((HttpPost) request).getEntity() == null && !form.isEmpty()) {
                ((HttpPost) request).setEntity(new StringEntity(form.encode(),
                        ContentType.create("application/x-www-form-urlencoded", Charset.UTF_8.obtain())));
            }
            HttpResponse response = client.execute(request);
            try {
                int code = response.getStatusLine().getStatusCode();
                // Anything outside 200..299, such as 304 or 404, is thrown for execute to report
                // as ERROR_RESPONSE_CODE.
                if (code < 200 || code >= 300) {
                    throw new ResponseCodeException(code);
                }
                return getOnResponseListener() == null ? null : getOnResponseListener().onReceive(this, response);
            } finally {
                // Runs after onReceive returns, so the listener must read the body inside
                // onReceive; the returned result cannot rely on the stream.
                EntityUtils.consumeQuietly(response.getEntity());
            }
        } finally {
            // Closing the client also shuts down the connection manager built for it, on success
            // and failure alike.
            client.close();
            mRequest = null;
        }
    }

    private static class PlatformTlsSocketFactory implements LayeredConnectionSocketFactory {

        private final SSLSocketFactory mSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();

        @Override
        public Socket createSocket(HttpContext context) throws IOException {
            // An unconnected plain socket; TLS is layered on only after the TCP connect in
            // connectSocket.
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            Socket sock = socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                sock.bind(localAddress);
            }
            sock.connect(remoteAddress, connectTimeout);
            // A socket that is already TLS only has its host name checked.
            if (sock instanceof SSLSocket) {
                verify((SSLSocket) sock, host.getHostName());
                return sock;
            }
            return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
                throws IOException {
            // autoClose true makes closing the TLS socket also close the plain socket beneath it.
            SSLSocket sslSocket = (SSLSocket) mSocketFactory.createSocket(socket, target, port, true);
            // Handshaking here makes certificate errors fail the connect before the host name
            // check reads the session.
            sslSocket.startHandshake();
            verify(sslSocket, target);
            return sslSocket;
        }

        private static void verify(SSLSocket socket, String host) throws IOException {
            // A mismatch closes the socket and throws SSLPeerUnverifiedException, an IOException,
            // which fails the request.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.getSession())) {
                socket.close();
                throw new SSLPeerUnverifiedException("host name " + host + " does not match the certificate");
            }
        }
    }
}
