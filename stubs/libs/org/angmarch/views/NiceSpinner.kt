/* Stand-in for the NiceSpinner library (org.angmarch.views): a text view that picks one item of a list. */
package org.angmarch.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.ListPopupWindow

/**
 * Shows the selected item of its list; a tap opens the list below it, and choosing an item
 * selects it.
 */
class NiceSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var items: List<Any?> = emptyList()

    init {
        setOnClickListener { showList() }
    }

    /** Shows these items (by their text form) and selects the first. */
    fun <T> attachDataSource(list: List<T>) {
        items = list
        text = list.firstOrNull()?.toString() ?: ""
    }

    private fun showList() {
        if (items.isEmpty()) return
        val popup = ListPopupWindow(context)
        popup.anchorView = this
        popup.setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, items.map { it.toString() }))
        popup.setOnItemClickListener { _, _, position, _ ->
            text = items[position].toString()
            popup.dismiss()
        }
        popup.show()
    }
}
