package com.syvavo.bjbus.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The frame over the player that holds its drag line; shown and hidden as a whole.
 */
class DragLineLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
