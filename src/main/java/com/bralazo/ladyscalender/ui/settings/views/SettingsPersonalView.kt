/*
 * Shows the stored menstruation length and cycle length as day counts. Tapping either selector row
 * opens PersonalizationFragment. Both values are read from the AppSettings singleton when the view
 * is built and each time refresh runs.
 */
package com.bralazo.ladyscalender.ui.settings.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bralazo.ladyscalender.R
import com.bralazo.ladyscalender.services.AppSettings
import com.bralazo.ladyscalender.ui.settings.PersonalizationFragment
import com.bralazo.ladyscalender.utils.extensions.FragmentNavigator

/**
 * Contains selectors for cycle length and menstruation length
 */
@SuppressLint("ViewConstructor")
class SettingsPersonalView(context: Context, attrs: AttributeSet): FrameLayout(context, attrs) {
    /**
     * The values are read through this instance on every refresh and are never cached in the view.
     */
    private val periodSettings = AppSettings.getInstance()

    init {
        LayoutInflater.from(context).inflate(R.layout.settings_period_info_view, this, true)

        setPeriodLength(periodSettings.menstruationLength)
        findViewById<LinearLayout>(R.id.menstruationLengthSelector).setOnClickListener {
            showSettingsDialog()
        }

        setCycleLength(periodSettings.cycleLength)
        findViewById<LinearLayout>(R.id.cycleLengthSelector).setOnClickListener {
            showSettingsDialog()
        }

        refresh()
    }

    /**
     * Nothing here observes AppSettings, so a caller must invoke this to show lengths that changed
     * after construction.
     */
    fun refresh(){
        setCycleLength(periodSettings.cycleLength)
        setPeriodLength(periodSettings.menstruationLength)
    }

    private fun showSettingsDialog(){
        // The cast requires the view to be inflated with a FragmentActivity context. Any other
        // context throws ClassCastException when a selector is tapped.
        val activity = context as FragmentActivity

        FragmentNavigator.show(PersonalizationFragment(),
                                activity,
                                useAnimation = false)
    }

    //------------------------------------------------------------------------------------------------------------------
    // Private
    //------------------------------------------------------------------------------------------------------------------

    private fun setPeriodLength(days: Int){
        val periodLengthLabel = findViewById<TextView>(R.id.periodLengthValue)
        // days is used twice: it selects the plural form and it fills the format argument. So a
        // length of 1 and a length of 28 can render different quantity strings from
        // settingsDaysSelector.
        periodLengthLabel.text =
            context.resources.getQuantityString(R.plurals.settingsDaysSelector, days, days)
    }

    private fun setCycleLength(days: Int){
        val cycleLengthLabel = findViewById<TextView>(R.id.cycleLengthValue)
        cycleLengthLabel.text =
            context.resources.getQuantityString(R.plurals.settingsDaysSelector, days, days)
    }
}
