/* Stand-in for the okhttputils library (com.zhy.http.okhttp): a built request, ready to run. */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/** Runs its request in the background; the result reaches the callback on OkHttp's thread. */
public class RequestCall {
    /** The id handed to the callback with the result. */
    private static final int ID = 0;
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** A reply outside 2xx, or one the callback can't read, is reported as an error. */
    public <T> void execute(final Callback<T> callback) {
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(call, e, ID);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response reply = response) {
                    if (!reply.isSuccessful()) {
                        callback.onError(call, new IOException("HTTP " + reply.code()), ID);
                        return;
                    }
                    T result;
                    try {
                        result = callback.parseNetworkResponse(reply, ID);
                    } catch (Exception e) {
                        callback.onError(call, e, ID);
                        return;
                    }
                    callback.onResponse(result, ID);
                }
            }
        });
    }
}
