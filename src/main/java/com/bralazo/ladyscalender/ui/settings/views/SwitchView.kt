package com.bralazo.ladyscalender.ui.settings.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.bralazo.ladyscalender.R

/**
 * Custom switch view with optional description.
 * To setup click listeners, use onSwitchClicked and onSwitchChanged.
 * onSwitchChanged is similar to setOnCheckedChangeListener, but it is triggered only when the user presses the switch.
 */
class SwitchView(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    /**
     * The default handler flips the switch when the container is clicked. A replacement lambda
     * must call toggle() itself to keep that.
     */
    var onSwitchClicked: () -> Unit = { toggle() }
    var onSwitchChanged: (Boolean) -> Unit = {}
    var description: String = ""
        set(value) {
            field = value
            // An empty description hides the view (GONE), so it takes no space in the row.
            findViewById<TextView>(R.id.descriptionView).visibility =
                if (value.isEmpty()) GONE else VISIBLE
            findViewById<TextView>(R.id.descriptionView).text = value
        }

    /**
     * To be not confused with setOnCheckedChangeListener,
     * setOnSwitchChanged will be invoked only when user clicks a switch.
     */

    init {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        inflater.inflate(R.layout.settings_switch_item, this, true)
        setupListeners()
    }

    /**
     * Setting isChecked here does not fire onSwitchChanged while the switch isn't pressed.
     */
    fun setLabelAndChecked(title: String, checked: Boolean) {
        findViewById<TextView>(R.id.labelView).text = title
        findViewById<SwitchCompat>(R.id.switchView).isChecked = checked
    }

    fun toggle() {
        setChecked(!isChecked())
    }

    fun isChecked(): Boolean {
        return findViewById<SwitchCompat>(R.id.switchView).isChecked
    }

    fun setChecked(checked: Boolean) {
        findViewById<SwitchCompat>(R.id.switchView).isChecked = checked
    }

    //------------------------------------------------------------------------------------------------------------------
    // Private
    //------------------------------------------------------------------------------------------------------------------

    private fun setupListeners() {
        findViewById<SwitchCompat>(R.id.switchView).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                onSwitchChanged(isChecked)
            }
        }

        findViewById<LinearLayout>(R.id.switchContainer).setOnClickListener { onSwitchClicked() }
    }
}
