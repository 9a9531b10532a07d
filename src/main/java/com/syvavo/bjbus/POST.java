/*
 * Runtime-retained annotation carrying a request URL and a content type, which defaults to
 * application/json.
 */
package com.syvavo.bjbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@interface POST {
    String url() default "http://www.baidu.com";
    String contentType() default "application/json";
}
