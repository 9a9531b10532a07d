/* Stand-in for the PickerView library (com.bigkoo.pickerview): the wheel-moved callback. */
package com.bigkoo.pickerview.listener;

/** Receives the indices of the three wheels each time one of them settles on a new item. */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
