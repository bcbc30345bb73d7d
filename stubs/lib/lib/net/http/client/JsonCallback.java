// A small working replacement for the answer callback of the "lib.net.http.client" HTTP client
// (not served by any Maven registry). HttpClient2 calls onSuccess with the answer body (HTTP 2xx)
// or onFailure with the cause and a message, always on the main thread. It is also a loopj
// (android-async-http) text handler, so the same callback can be handed to AsyncHttpClient.post:
// loopj's answers are passed on to onSuccess(String) / onFailure(Throwable, String).
package lib.net.http.client;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public abstract class JsonCallback extends TextHttpResponseHandler {

    public void onSuccess(String response) {
    }

    public void onFailure(Throwable t, String message) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        onSuccess(responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onFailure(throwable, responseString);
    }
}
