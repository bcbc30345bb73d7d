// A small working replacement for the "lib.net.http.client" HTTP client (not served by any Maven
// registry): post() sends the params as an application/x-www-form-urlencoded UTF-8 POST
// (HttpURLConnection) on a background thread and hands the answer body to the callback on the
// main thread: onSuccess for HTTP 2xx, otherwise onFailure(throwable, message).
package lib.net.http.client;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient2 {
    private static final int TIMEOUT_MS = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void post(final String url, final RequestParams params, final JsonCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute(url, params, callback);
            }
        }, "HttpClient2").start();
    }

    private void execute(String url, RequestParams params, JsonCallback callback) {
        HttpURLConnection conn = null;
        try {
            byte[] body = (params == null ? "" : params.encode()).getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                deliverSuccess(callback, readAll(conn.getInputStream()));
            } else {
                InputStream err = conn.getErrorStream();
                String text = err == null ? "" : readAll(err);
                deliverFailure(callback, new IOException("HTTP " + code + " " + conn.getResponseMessage()),
                        text.length() > 0 ? text : "HTTP " + code);
            }
        } catch (Throwable t) {
            deliverFailure(callback, t, String.valueOf(t.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return new String(bos.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    private void deliverSuccess(final JsonCallback callback, final String body) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(body);
            }
        });
    }

    private void deliverFailure(final JsonCallback callback, final Throwable t, final String message) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(t, message);
            }
        });
    }
}
