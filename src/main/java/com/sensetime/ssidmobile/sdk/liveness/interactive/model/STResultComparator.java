/*
 * Comparator that pairs an STResult with a second Comparator. Both are kept in final fields, and
 * compare itself is declared native.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive.model;

import java.util.Comparator;

public class STResultComparator implements Comparator{


    public final STResult result;
    public final Comparator comparator;

    public STResultComparator(STResult result, Comparator comparator) {
        this.result = result;
        this.comparator = comparator;
    }

    @Override
    public native int compare(Object o1, Object o2);
}
