package com.bralazo.ladyscalender.ui.settings.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.bralazo.ladyscalender.R

/**
 * Thin horizontal line that separates rows, e.g. the alarm switches of the notifications dialog.
 */
class DividerView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * About 1dp in pixels, rounded, and never below 1px, so the line stays visible at low density.
     */
    private val thickness = Math.max(1, Math.round(resources.displayMetrics.density))

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.settings_divider))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width follows the parent's spec, and the height is always the thickness, whatever
        // layout_height says.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), thickness)
    }
}
