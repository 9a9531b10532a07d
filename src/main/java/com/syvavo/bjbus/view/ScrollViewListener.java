/*
 * Declares one callback that takes an int and returns a boolean.
 */
package com.syvavo.bjbus.view;

public interface ScrollViewListener {

    /**
     * 回调你的内部scrollview的状态
     */
    boolean myOnclick(int currentDown);

}
