/* Stand-in for the okhttputils library (com.zhy.http.okhttp): a callback for text replies. */
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

/** Receives the reply body as text. */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
