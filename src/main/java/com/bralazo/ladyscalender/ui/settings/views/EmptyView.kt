/*
 * Inflates the empty_view layout straight into this RelativeLayout, so its views become this
 * view's children as soon as it is constructed.
 */
package com.bralazo.ladyscalender.ui.settings.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.bralazo.ladyscalender.R

class EmptyView(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    init {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        inflater.inflate(R.layout.empty_view, this, true)
    }
}
