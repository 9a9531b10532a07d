/*
 * Marker annotation with no members, kept at runtime for reflection.
 */
package com.syvavo.bjbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@interface BODY {
}
