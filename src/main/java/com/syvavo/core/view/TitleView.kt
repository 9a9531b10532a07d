/*
 * Builds a title bar: a back button on the left, a single-line title centered horizontally, and on
 * the right either a text view or an image in the same spot. Each row item is 44dp tall and sits
 * below top padding equal to getStatusBarHeight(). The back button calls onBackPressed on the
 * activity found through scanForActivity. Only the two-argument constructor, used by layout
 * inflation, reads the TitleView XML attributes; the other two build the same children with
 * default content. Accessors expose the children so callers can change text, images and listeners
 * afterwards.
 */
package com.syvavo.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.syvavo.core.R
import com.syvavo.core.utils.dp2px
import com.syvavo.core.utils.getStatusBarHeight
import com.syvavo.core.utils.scanForActivity

class TitleView : RelativeLayout {

    private val backView: ImageView

    /**
     * The JVM getter is renamed because this property would otherwise compile to getTitleView(),
     * which clashes with the explicit getTitleView() declared below. The same applies to
     * rightView.
     */
    @get:JvmName("titleViewOf")
    val titleView: TextView

    @get:JvmName("rightViewOf")
    val rightView: TextView

    /**
     * This shares the right-aligned slot with rightView and starts GONE, so normally only one of
     * the two is visible.
     */
    private val rightImage: ImageView

    constructor(context: Context) : super(context) {
        // With wrap_content height, the bar ends up as the status bar height plus the 44dp row.
        setPadding(0, getStatusBarHeight(), 0, 0)
        backView = ImageView(context)
        backView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        backView.setImageResource(R.drawable.icon_back_gray)
        // The back button has no layout rules, so RelativeLayout places it at the top-left.
        addView(
            backView,
            LayoutParams(
                dp2px(44F),
                dp2px(44F)
            )
        )
        titleView = TextView(context)
        titleView.textSize = 18F
        titleView.setSingleLine()
        titleView.gravity = Gravity.CENTER
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, dp2px(44F)).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        })

        rightView = TextView(context)
        rightView.setSingleLine()
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, dp2px(44F)).apply {
            // Both rules are set so the right slot aligns to the parent's end edge, with
            // ALIGN_PARENT_RIGHT covering layouts that do not resolve END.
            addRule(RelativeLayout.ALIGN_PARENT_END)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        })
        rightView.setPadding(dp2px(10F), 0, dp2px(20F), 0)
        rightView.gravity = Gravity.CENTER

        rightImage = ImageView(context)
        rightImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
        addView(
            rightImage,
            LayoutParams(
                dp2px(44F),
                dp2px(44F)
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_END)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            })
        rightImage.visibility = View.GONE
        backView.setOnClickListener {
            // If scanForActivity finds no activity, the click does nothing.
            context?.scanForActivity()?.onBackPressed()
        }

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setPadding(0, getStatusBarHeight(), 0, 0)
        backView = ImageView(context)
        backView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        backView.setImageResource(R.drawable.icon_back_gray)
        addView(
            backView,
            LayoutParams(
                dp2px(44F),
                dp2px(44F)
            )
        )
        titleView = TextView(context)
        titleView.textSize = 18F
        titleView.setSingleLine()
        titleView.gravity = Gravity.CENTER
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, dp2px(44F)).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        })

        rightView = TextView(context)
        rightView.setSingleLine()
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, dp2px(44F)).apply {
            addRule(RelativeLayout.ALIGN_PARENT_END)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        })
        rightView.setPadding(dp2px(10F), 0, dp2px(20F), 0)
        rightView.gravity = Gravity.CENTER

        rightImage = ImageView(context)
        rightImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
        addView(
            rightImage,
            LayoutParams(
                dp2px(44F),
                dp2px(44F)
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_END)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            })
        rightImage.visibility = View.GONE
        backView.setOnClickListener {
            context?.scanForActivity()?.onBackPressed()
        }
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.TitleView, 0, 0
        )
        val title = array.getString(R.styleable.TitleView_title)
        val titleColor = array.getColor(R.styleable.TitleView_title_color, 0xFF141418.toInt())
        val rightText: String? = array.getString(R.styleable.TitleView_right_txt)
        val rightColor: Int = array.getColor(R.styleable.TitleView_right_color, 0xFF141418.toInt())
        // -1 marks an attribute that was not set, because getResourceId returns the given default
        // when the attribute is missing.
        val lefticon = array.getResourceId(R.styleable.TitleView_left_src, -1)
        val righticon = array.getResourceId(R.styleable.TitleView_right_src, -1)
        // This resource becomes the background of rightView, not rightImage, so it is hidden
        // whenever a right icon replaces the text.
        val rightIconBg = array.getResourceId(R.styleable.TitleView_right_text_bg, -1)
        val bg = array.getColor(R.styleable.TitleView_bg_color, 0xFFFFFFFF.toInt())
        array.recycle()
        // A missing right_txt gives null, which leaves the right text empty.
        rightView.text = rightText
        rightView.setTextColor(rightColor)
        if (lefticon != -1) {
            backView.setImageResource(lefticon)
        }
        // A right icon replaces the right text
        if (righticon != -1) {
            rightImage.setImageResource(righticon)
            rightView.visibility = GONE
            rightImage.visibility = VISIBLE
        }
        if (rightIconBg != -1) {
            rightView.setBackgroundResource(rightIconBg);
        }
        titleView.text = title
        titleView.setTextColor(titleColor)
        // The title is single-line and at most ten ems wide, which keeps long titles away from the
        // back and right slots.
        titleView.maxEms = 10
        // The background defaults to opaque white when bg_color is absent, and it also covers the
        // status bar padding.
        setBackgroundColor(bg)
    }

    /**
     * This builds the same children as the one-argument constructor. Title, colors and icons are
     * not read from the attribute set.
     */
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        setPadding(0, getStatusBarHeight(), 0, 0)
        backView = ImageView(context)
        backView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        backView.setImageResource(R.drawable.icon_back_gray)
        addView(
            backView,
            LayoutParams(
                dp2px(44F),
                dp2px(44F)
            )
        )
        titleView = TextView(context)
        titleView.textSize = 18F
        titleView.setSingleLine()
        titleView.gravity = Gravity.CENTER
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, dp2px(44F)).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        })

        rightView = TextView(context)
        rightView.setSingleLine()
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, dp2px(44F)).apply {
            addRule(RelativeLayout.ALIGN_PARENT_END)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        })
        rightView.setPadding(dp2px(10F), 0, dp2px(20F), 0)
        rightView.gravity = Gravity.CENTER

        rightImage = ImageView(context)
        rightImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
        addView(
            rightImage,
            LayoutParams(
                dp2px(44F),
                dp2px(44F)
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_END)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            })
        rightImage.visibility = View.GONE
        backView.setOnClickListener {
            context?.scanForActivity()?.onBackPressed()
        }

    }

    /**
     * Callers can swap the back image or replace the default back listener through this accessor.
     */
    fun getBackView(): ImageView {
        return backView
    }

    fun getTitleView(): TextView {
        return titleView
    }

    fun getRightView(): TextView {
        return rightView
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setTitleColor(color: Int) {
        titleView.setTextColor(color)
    }

    fun getRightImage(): ImageView {
        return rightImage
    }
}
