/* Stand-in for the PickerView library (com.bigkoo.pickerview): the options picker. */
package com.bigkoo.pickerview.view

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bigkoo.pickerview.R
import com.bigkoo.pickerview.configure.PickerOptions
import com.contrarywind.view.WheelView

/**
 * A picker laid over the bottom of the activity on a shaded backdrop. It inflates the layout the
 * builder was given and fills its wheel options1 with the items of [setPicker] (options2 and
 * options3 are hidden). Moving the wheel reports the indices to the select-change listener; the
 * layout's btnSubmit reports them to the select listener and closes the picker, unless the custom
 * layout hook gives that button a click of its own.
 */
class OptionsPickerView<T>(private val options: PickerOptions) {
    private val backdrop = FrameLayout(options.context)
    private val content: View = LayoutInflater.from(options.context).inflate(options.layoutRes, backdrop, false)
    private val wheel: WheelView = content.findViewById(R.id.options1)

    init {
        backdrop.setBackgroundColor(options.outSideColor)
        backdrop.setOnClickListener { if (options.cancelable) dismiss() }
        // Touches on the picker itself stay there.
        content.isClickable = true
        backdrop.addView(
            content,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            )
        )
        content.findViewById<View>(R.id.options2)?.visibility = View.GONE
        content.findViewById<View>(R.id.options3)?.visibility = View.GONE
        wheel.setTextSize(options.textSizeContent)
        wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier)
        wheel.setTextColorCenter(options.textColorCenter)
        wheel.setItemsVisibleCount(options.itemsVisibleCount)
        wheel.setDividerColor(options.dividerColor)
        wheel.setDividerType(options.dividerType)
        wheel.setOnItemSelectedListener { index ->
            options.selectChangeListener?.onOptionsSelectChanged(index, 0, 0)
        }
        content.findViewById<View>(R.id.btnSubmit)?.setOnClickListener { v ->
            options.selectListener?.onOptionsSelect(wheel.currentItem, 0, 0, v)
            dismiss()
        }
        options.customListener?.customLayout(content)
    }

    /** The items of the wheel, shown by their text form; the first one is in the middle. */
    fun setPicker(items: List<T>) {
        wheel.setItems(items.map { it.toString() })
    }

    fun show() {
        if (backdrop.parent != null) return
        (options.context as Activity).findViewById<ViewGroup>(android.R.id.content).addView(
            backdrop,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    fun dismiss() {
        (backdrop.parent as? ViewGroup)?.removeView(backdrop)
    }
}
