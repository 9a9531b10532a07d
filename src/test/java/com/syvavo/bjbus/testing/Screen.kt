package com.syvavo.bjbus.testing

import android.view.View

/** Lays the view out as a phone screen, tall enough that lists create all their rows; returns it. */
fun View.laidOut(): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return this
}
