/* Stand-in for the PickerView library (com.bigkoo.pickerview): the settings a builder collects. */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;

/** What OptionsPickerBuilder collects and OptionsPickerView is built from. */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener selectListener;
    public OnOptionsSelectChangeListener selectChangeListener;
    public int layoutRes;
    public CustomListener customListener;
    public int textSizeContent = 18;
    public float lineSpacingMultiplier = 1.6f;
    public int textColorCenter = Color.BLACK;
    public int outSideColor = Color.TRANSPARENT;
    public int itemsVisibleCount = 7;
    public int dividerColor = Color.LTGRAY;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public boolean cancelable = true;
}
