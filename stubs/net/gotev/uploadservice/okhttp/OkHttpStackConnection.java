// Stand-in part of uploadservice-okhttp (net.gotev.uploadservice.okhttp, not served): one upload
// request made with OkHttp for OkHttpStack - headers, a body written by the upload task through a
// BodyWriter, and the server's reply as the served uploadservice's ServerResponse.
package net.gotev.uploadservice.okhttp;

import net.gotev.uploadservice.NameValue;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.http.BodyWriter;
import net.gotev.uploadservice.http.HttpConnection;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

/**
 * Sends one upload request through the given OkHttpClient. The constructor turns a malformed URL
 * into an IOException, and setHeaders and setTotalBodyBytes fill in the request. getResponse then
 * runs the call synchronously: GET and HEAD carry no body, and for other methods the delegate
 * writes the body straight into OkHttp's sink. The reply's headers and full body are read into a
 * ServerResponse. close closes that response, or cancels a call that never returned.
 */
class OkHttpStackConnection implements HttpConnection {

    private final OkHttpClient client;
    private final String method;
    private final Request.Builder requestBuilder;
    private long bodyLength = -1;
    private MediaType contentType;
    private Call call;
    private Response response;

    OkHttpStackConnection(OkHttpClient client, String method, String url) throws IOException {
        this.client = client;
        this.method = method.toUpperCase();
        try {
            this.requestBuilder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            throw new IOException("bad URL " + url, e);
        }
    }

    @Override
    public HttpConnection setHeaders(List<NameValue> requestHeaders) throws IOException {
        for (NameValue header : requestHeaders) {
            if ("Content-Type".equalsIgnoreCase(header.getName())) {
                contentType = MediaType.parse(header.getValue());
            }
            requestBuilder.header(header.getName(), header.getValue());
        }
        return this;
    }

    @Override
    public HttpConnection setTotalBodyBytes(long totalBodyBytes, boolean isFixedLengthStreamingMode) {
        // Without fixed-length mode the body goes out chunked, as its length is then unknown.
        bodyLength = isFixedLengthStreamingMode ? totalBodyBytes : -1;
        return this;
    }

    @Override
    public ServerResponse getResponse(final RequestBodyDelegate delegate) throws IOException {
        RequestBody body = null;
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            body = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return contentType;
                }

                @Override
                public long contentLength() {
                    return bodyLength;
                }

                @Override
                public void writeTo(final BufferedSink sink) throws IOException {
                    delegate.onBodyReady(new BodyWriter() {
                        @Override
                        public void write(byte[] bytes) throws IOException {
                            sink.write(bytes);
                        }

                        @Override
                        public void write(byte[] bytes, int lengthToWriteFromStart) throws IOException {
                            sink.write(bytes, 0, lengthToWriteFromStart);
                        }

                        @Override
                        public void flush() throws IOException {
                            sink.flush();
                        }
                    });
                }
            };
        }
        call = client.newCall(requestBuilder.method(method, body).build());
        response = call.execute();
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        for (String name : response.headers().names()) {
            headers.put(name, response.header(name));
        }
        ResponseBody responseBody = response.body();
        byte[] bytes = responseBody != null ? responseBody.bytes() : new byte[0];
        return new ServerResponse(response.code(), bytes, headers);
    }

    @Override
    public void close() {
        if (response != null) {
            response.close();
        } else if (call != null) {
            call.cancel();
        }
    }
}
