// Stand-in for uploadservice-okhttp's OkHttpStack (net.gotev.uploadservice.okhttp, not served): the
// served uploadservice 3.3's HttpStack done with the OkHttpClient it is given (okhttp 3), so uploads
// go out through that client's timeouts, retries and TLS settings.
package net.gotev.uploadservice.okhttp;

import net.gotev.uploadservice.http.HttpConnection;
import net.gotev.uploadservice.http.HttpStack;

import java.io.IOException;

import okhttp3.OkHttpClient;

public class OkHttpStack implements HttpStack {

    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpConnection createNewConnection(String method, String url) throws IOException {
        return new OkHttpStackConnection(client, method, url);
    }
}
