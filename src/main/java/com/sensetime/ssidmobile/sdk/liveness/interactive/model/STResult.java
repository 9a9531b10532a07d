/*
 * Generic base for a set of SDK face results, holding a typed result array and a long context
 * handle. Counting, comparator-based ranking and recycling are declared native and work over that
 * shared state.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive.model;

import java.util.Comparator;

/**
 *
 *  SDK脸结果基类
 *
 */
public abstract class STResult<T> {

    public long context;

    public final T[] data;

    /**
     * context starts at -1 until something assigns it, and data keeps the array reference passed
     * in.
     */
    public STResult(T[] data) {
        this.context = -1;
        this.data = data;
    }

    public native int getResultCount();

    public native boolean isEmpty();

    /**
     *
     * 获取列表中能够满足比较器中属性最大的索引
     *
     *
     * @param comparator 比较器
     * @return 索引
     */
    public native int getMaxIndexByComparator(final Comparator<T> comparator);

    /**
     *
     * 对SDK结果集排序，返回排序的索引数组
     *
     *
     * @param comparator 比较器
     *
     * @return 与排序后结果对应结果索引值的数组
     */
    public native Integer[] getSortedIndexesByComparator(final Comparator<T> comparator);


    public native boolean isRecycled();


    public native void recycle();

}
