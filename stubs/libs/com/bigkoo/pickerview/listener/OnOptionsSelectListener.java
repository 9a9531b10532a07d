/* Stand-in for the PickerView library (com.bigkoo.pickerview): the submit callback. */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Receives the chosen indices of the three wheels when the picker is submitted. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
