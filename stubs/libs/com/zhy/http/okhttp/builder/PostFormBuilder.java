/* Stand-in for the okhttputils library (com.zhy.http.okhttp): the form POST builder. */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.FormBody;
import okhttp3.Request;

/** Collects the URL and headers of a form POST. */
public class PostFormBuilder {
    private final Request.Builder request = new Request.Builder();

    public PostFormBuilder url(String url) {
        request.url(url);
        return this;
    }

    public PostFormBuilder addHeader(String name, String value) {
        request.addHeader(name, value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(request.post(new FormBody.Builder().build()).build());
    }
}
