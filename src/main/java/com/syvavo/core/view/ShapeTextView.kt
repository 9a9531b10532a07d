/*
 * Draws a TextView background from XML attributes: a rounded rectangle with its own radius per
 * corner, a solid or two-color gradient fill, an optional dashed stroke and an optional
 * pressed-state variant. The constructor reads every attribute into the private fields. init then
 * turns those fields into GradientDrawables through the companion's getNeedDrawable overloads and
 * installs them as the background. When openSelector is on, a StateListDrawable switches between
 * the pressed and normal drawables. setSolidColor changes one field and rebuilds the background
 * through invalidateSelf.
 */
package com.syvavo.core.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import com.syvavo.core.R

class ShapeTextView : AppCompatTextView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Attributes are resolved with no default style attribute or resource, so only values from
        // the layout XML or a style it names apply.
        val array = context.theme.obtainStyledAttributes(
            attrs, R.styleable.ShapeTextView, 0, 0
        )
        openSelector = array.getBoolean(R.styleable.ShapeTextView_openSelector, false)
        fillColor = array.getInteger(R.styleable.ShapeTextView_solidColor, Color.TRANSPARENT)
        strokeColor = array.getInteger(R.styleable.ShapeTextView_strokeColor, Color.TRANSPARENT)
        startColor = array.getInteger(R.styleable.ShapeTextView_startColor, Color.TRANSPARENT)
        endColor = array.getInteger(R.styleable.ShapeTextView_endColor, Color.TRANSPARENT)
        fillTouchColor =
            array.getInteger(R.styleable.ShapeTextView_solidTouchColor, Color.TRANSPARENT)
        strokeTouchColor =
            array.getInteger(R.styleable.ShapeTextView_strokeTouchColor, Color.TRANSPARENT)
        // getDimension returns pixels, and toInt truncates them, so a 1.5px stroke becomes 1px.
        strokeWidth = array.getDimension(R.styleable.ShapeTextView_strokeWidth, 0f).toInt()
        radius = array.getDimension(R.styleable.ShapeTextView_radius, 0f)
        // Each corner falls back to the shared radius: radius=8dp with only topLeftRadius=0 gives
        // three 8dp corners and one square corner.
        topLeftRadius = array.getDimension(R.styleable.ShapeTextView_topLeftRadius, radius)
        topRightRadius = array.getDimension(R.styleable.ShapeTextView_topRightRadius, radius)
        bottomLeftRadius = array.getDimension(R.styleable.ShapeTextView_bottomLeftRadius, radius)
        bottomRightRadius = array.getDimension(R.styleable.ShapeTextView_bottomRightRadius, radius)
        dashGap = array.getDimension(R.styleable.ShapeTextView_dashGap, 0f)
        dashWidth = array.getDimension(R.styleable.ShapeTextView_dashWidth, 0f)
        array.recycle()
        init();
    }

    /**
     * cornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
     * bottom-left, and each value is repeated to make circular corners. The solid drawable is
     * always built first and is replaced only by the gradient branch.
     */
    fun init() {
        gradientDrawable = getNeedDrawable(
            floatArrayOf(
                topLeftRadius,
                topLeftRadius,
                topRightRadius,
                topRightRadius,
                bottomRightRadius,
                bottomRightRadius,
                bottomLeftRadius,
                bottomLeftRadius
            ), fillColor, strokeWidth, strokeColor, dashWidth, dashGap
        )
        // A start and end color together replace the solid fill with a gradient
        if (startColor != Color.TRANSPARENT && endColor != Color.TRANSPARENT) {
            // Color.TRANSPARENT is 0, so a start or end color set to exactly 0 counts as unset,
            // and the solid fill stays.
            gradientDrawable = getNeedDrawable(
                floatArrayOf(
                    topLeftRadius,
                    topLeftRadius,
                    topRightRadius,
                    topRightRadius,
                    bottomRightRadius,
                    bottomRightRadius,
                    bottomLeftRadius,
                    bottomLeftRadius
                ), intArrayOf(startColor, endColor), strokeWidth, strokeColor, dashWidth,
                dashGap
            )
        }
        if (openSelector) {
            // The pressed drawable always uses the solid touch colors, never a gradient. It shares
            // the corner radii, stroke width and dash pattern of the normal drawable.
            selectorDrawable = getNeedDrawable(
                floatArrayOf(
                    topLeftRadius,
                    topLeftRadius,
                    topRightRadius,
                    topRightRadius,
                    bottomRightRadius,
                    bottomRightRadius,
                    bottomLeftRadius,
                    bottomLeftRadius
                ),
                fillTouchColor, strokeWidth, strokeTouchColor, dashWidth, dashGap
            )
            val drawable = StateListDrawable()
            // StateListDrawable uses the first entry whose states match, so the pressed entry must
            // come first. STATE_NORMAL only requires state_pressed to be absent.
            drawable.addState(STATE_SELECTED, selectorDrawable)
            drawable.addState(STATE_NORMAL, gradientDrawable)
            background = drawable
        } else {
            background = gradientDrawable
        }
        // This runs after the super constructor has applied the XML attributes, so it overrides
        // any gravity given in the layout.
        gravity = Gravity.CENTER
    }

    /**
     * These initializers run after the super constructor but before the secondary constructor
     * body, so they never overwrite the values read from attributes.
     */
    private var openSelector = false
    private var fillColor = 0
    private var strokeColor = 0
    private var startColor = 0
    private var endColor = 0
    private var textTouchColor = 0
    private var fillTouchColor = 0
    private var strokeTouchColor = 0
    private var strokeWidth = 0
    private var radius = 0f
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var bottomRightRadius = 0f
    private var dashGap = 0f
    private var dashWidth = 0f

    private lateinit var gradientDrawable: GradientDrawable
    /**
     * This stays null unless openSelector is true.
     */
    private var selectorDrawable: GradientDrawable? = null

    companion object {
        /**
         * A negative attribute id in a state set means that state must be absent.
         */
        private val STATE_NORMAL: IntArray = intArrayOf(-android.R.attr.state_pressed)
        private val STATE_SELECTED: IntArray = intArrayOf(android.R.attr.state_pressed)


        /**
         * Gradient fill running left to right. Before API 16, GradientDrawable has no colors or
         * orientation setters, so the constructor that takes both is used instead.
         */
        fun getNeedDrawable(
            radius: FloatArray,
            colors: IntArray,
            strokeWidth: Int,
            strokeColor: Int,
            dashWidth: Float,
            dashGap: Float
        ): GradientDrawable {
            val gd: GradientDrawable
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                gd = GradientDrawable()
                gd.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                gd.colors = colors
            } else {
                gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            }
            gd.cornerRadii = radius
            gd.setStroke(strokeWidth, strokeColor, dashWidth, dashGap)
            gd.gradientType = GradientDrawable.LINEAR_GRADIENT
            return gd
        }

        fun getNeedDrawable(
            radius: FloatArray,
            bgColor: Int,
            strokeWidth: Int,
            strokeColor: Int
        ): GradientDrawable {
            val gd = GradientDrawable()
            with(gd) {
                setShape(GradientDrawable.RECTANGLE)
                cornerRadii = radius
                setStroke(strokeWidth, strokeColor)
                setColor(bgColor)
            }
            return gd
        }

        /**
         * Solid fill used by init and invalidateSelf. A dashWidth of 0 draws a continuous stroke;
         * otherwise the stroke is dashes of dashWidth pixels separated by dashGap pixels.
         */
        fun getNeedDrawable(
            radius: FloatArray,
            bgColor: Int,
            strokeWidth: Int,
            strokeColor: Int,
            dashWidth: Float,
            dashGap: Float
        ): GradientDrawable {
            val gd = GradientDrawable()
            with(gd) {
                setShape(GradientDrawable.RECTANGLE)
                cornerRadii = radius
                setStroke(strokeWidth, strokeColor, dashWidth, dashGap)
                setColor(bgColor)
            }
            return gd
        }
    }

    /**
     * Rebuilds the whole background immediately. The pressed colors are left unchanged.
     */
    fun setSolidColor(color: Int) {
        fillColor = color
        invalidateSelf()
    }

    /**
     * Rebuilds both drawables from the current fields. Unlike init, the normal drawable here
     * always uses the solid fillColor, even when startColor and endColor are set. Gravity is not
     * touched.
     */
    private fun invalidateSelf() {
        gradientDrawable = getNeedDrawable(
            floatArrayOf(
                topLeftRadius,
                topLeftRadius,
                topRightRadius,
                topRightRadius,
                bottomRightRadius,
                bottomRightRadius,
                bottomLeftRadius,
                bottomLeftRadius
            ), fillColor, strokeWidth, strokeColor, dashWidth, dashGap
        )
        if (openSelector) {
            selectorDrawable = getNeedDrawable(
                floatArrayOf(
                    topLeftRadius,
                    topLeftRadius,
                    topRightRadius,
                    topRightRadius,
                    bottomRightRadius,
                    bottomRightRadius,
                    bottomLeftRadius,
                    bottomLeftRadius
                ),
                fillTouchColor, strokeWidth, strokeTouchColor, dashWidth, dashGap
            )
            val drawable = StateListDrawable()
            drawable.addState(STATE_SELECTED, selectorDrawable)
            drawable.addState(STATE_NORMAL, gradientDrawable)
            background = drawable
        } else {
            background = gradientDrawable
        }
    }
}
