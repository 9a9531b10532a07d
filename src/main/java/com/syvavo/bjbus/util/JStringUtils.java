/*
 * Holds stateless helpers for UI strings and input. They build a black ARGB colour string from an
 * alpha, spell ASCII digits as Chinese numerals, block single-space input in an EditText, and test
 * whether a date falls in a range.
 */
package com.syvavo.bjbus.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Date;

public class JStringUtils {

    /**
     * Clamps alpha to 0..1, scales it to 0..255 with truncation, pads it to two hex digits and
     * adds six zero digits for black: 0.5 gives 127, "7f", "#7f000000"; 0.02 gives "#05000000".
     */
    public static String getBlackAlphaBg(float alpha) {
        if (alpha >= 1.0f) {
            alpha = 1.0f;
        }
        if (alpha <= 0.0f) {
            alpha = 0.0f;
        }
        String hexStr = Integer.toHexString((int) (alpha * 255));
        if (hexStr.length() == 1) {
            hexStr = "0" + hexStr;
        } else if (hexStr.length() == 0) {
            hexStr = "00";
        }
        return "#" + hexStr + "000000";
    }


    /**
     * Expects ASCII digits only. Each nonzero digit except the last gets a unit chosen by its
     * distance from the end, so "25" gives 二十五. units has eleven entries, so input longer than
     * twelve digits indexes past it.
     */
    public static String toChinese(String digits) {
        String[] numerals = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
        String[] units = { "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千" };

        String result = "";

        int n = digits.length();
        for (int i = 0; i < n; i++) {

            // Trace for "105": i=0 is 1 with units[1] 百, i=1 is a zero so only 零 is added, i=2 is
            // the last digit and gets no unit, giving 一百零五. Each zero adds its own 零.
            int num = digits.charAt(i) - '0';

            if (i != n - 1 && num != 0) {
                result += numerals[num] + units[n - 2 - i];
            } else {
                result += numerals[num];
            }
        }
        return result;
    }


    /**
     * 禁止输出框输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only an insertion whose whole source equals one space is dropped by returning an
                // empty string; null keeps the input as typed. A pasted string that contains
                // spaces among other characters still gets through.
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };

        // setFilters replaces the field's whole filter array, so any filter set earlier, such as a
        // length limit, is removed.
        editText.setFilters(new InputFilter[]{filter});
    }


    /**
     * 判断是否有效日期
     */

    public static boolean isEffectiveDate(Date date, Date starttime, Date endTime) {
        // Both ends count as inside when they match to the millisecond; anything else must lie
        // strictly between start and end.
        if (date.getTime() == starttime.getTime() || date.getTime() == endTime.getTime()) {
            return true;
        }
        Calendar date1 = Calendar.getInstance();
        date1.setTime(date);
        Calendar begin = Calendar.getInstance();
        begin.setTime(starttime);
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        if (date1.after(begin) && date1.before(end)) {
            return true;
        } else {
            return false;
        }
    }


}
