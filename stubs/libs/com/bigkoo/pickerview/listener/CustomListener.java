/* Stand-in for the PickerView library (com.bigkoo.pickerview): the custom layout hook. */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Lets the app wire up the views of its own picker layout once it is inflated. */
public interface CustomListener {
    void customLayout(View v);
}
