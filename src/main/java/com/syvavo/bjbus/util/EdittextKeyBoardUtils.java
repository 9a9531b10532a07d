/*
 * Gives an EditText focus and asks the input method to show its keyboard. SHOW_IMPLICIT marks this
 * as a soft request, and when no InputMethodManager is returned, the keyboard step is skipped.
 */
package com.syvavo.bjbus.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EdittextKeyBoardUtils {

    /**
     * Focuses the field and shows the soft keyboard for it.
     */
    public static void openKeybord(EditText editText, Context context) {
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
