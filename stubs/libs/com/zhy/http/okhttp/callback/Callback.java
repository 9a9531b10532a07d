/* Stand-in for the okhttputils library (com.zhy.http.okhttp): a request's result callback. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/** Reads the reply into a T, then receives it or the error. */
public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
