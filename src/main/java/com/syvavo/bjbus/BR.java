/*
 * Binding resource ids; the single _all id is 0, matching InnerBrLookup.
 */
package com.syvavo.bjbus;

public class BR {
    public static final int _all = 0;
}
