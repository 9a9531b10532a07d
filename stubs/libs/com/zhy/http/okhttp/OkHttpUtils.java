/* Stand-in for the okhttputils library (com.zhy.http.okhttp): request builders over OkHttp. */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/** Starts requests; they all run on one shared OkHttp client. */
public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** A form POST (an empty form unless parameters are added). */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }
}
