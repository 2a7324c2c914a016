/*
 * Shows and edits the cycle personalization settings: period length, cycle length, automatic
 * averaging, ignoring irregular cycles, and a link to the luteal phase screen. Each bind method
 * reads the shared AppSettings instance and writes its values into views from the inflated layout.
 * Each change handler writes AppSettings, publishes menstruationUpdated on the EventBus, logs an
 * analytics event, then calls refreshSettings so every row is rebound from the stored values.
 * Manual length edits are only reachable while averaging is off, and storing one keeps it off.
 * Binding uses requireView, so refreshSettings can only run once the view exists.
 */
package com.bralazo.ladyscalender.ui.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bralazo.ladyscalender.R
import com.bralazo.ladyscalender.ResourceIds.ViewIds
import com.bralazo.ladyscalender.services.AppSettings
import com.bralazo.ladyscalender.services.CycleCalculator
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker
import com.bralazo.ladyscalender.services.analytics.UserAction
import com.bralazo.ladyscalender.services.events.EventBus
import com.bralazo.ladyscalender.services.events.EventNames
import com.bralazo.ladyscalender.ui.ActionBarView
import com.bralazo.ladyscalender.ui.settings.length.CycleLengthDialog
import com.bralazo.ladyscalender.ui.settings.length.PeriodLengthDialog
import com.bralazo.ladyscalender.ui.settings.views.AutomaticCalculationDialog
import com.bralazo.ladyscalender.ui.settings.views.SettingsArrowView
import com.bralazo.ladyscalender.ui.settings.views.SwitchView
import com.bralazo.ladyscalender.utils.extensions.FragmentNavigator

class PersonalizationFragment : Fragment() {

    /**
     * Shared singletons are fetched once per fragment instance and used by every bind and change
     * method.
     */
    private val analytics = AnalyticsTracker.instance

    private val settings = AppSettings.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.personalization_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header and back action are set once here; refreshSettings does not touch the action
        // bar.
        requireView().findViewById<ActionBarView>(ViewIds.actionBarView)
                .setHeader(getString(R.string.settings_personalization))

        requireView().findViewById<ActionBarView>(ViewIds.actionBarView)
                .setOnBackButtonPressed { FragmentNavigator.close(this) }

        // First binding happens here rather than in onCreateView, because the bind methods look
        // rows up through requireView.
        refreshSettings()
    }

    /**
     * Rebinds all five rows from AppSettings after every change, so text, switch states and
     * visibility match what is stored. Each call also replaces the click and change callbacks on
     * the rows.
     */
    fun refreshSettings() {
        bindPeriodLength()
        bindCycleLength()
        bindAutomaticCalculation()
        bindIgnoreIrregular()
        bindLutealPhase()
    }

    private fun bindPeriodLength() {
        // While the fragment is detached there is no context, and the row is left unbound.
        val context = context ?: return

        val value = settings.menstruationLength
        // The length is passed both as the plural quantity and as the format argument; a value of
        // 5 picks the plural form for 5 and fills 5 into it.
        val valueString = context.resources.getQuantityString(R.plurals.settingsDaysSelector, value, value)

        requireView().findViewById<AppCompatEditText>(ViewIds.periodLengthValue)
                .setText(valueString)

        // A tap opens the period length dialog, or the averaging warning when automatic
        // calculation is on.
        requireView().findViewById<AppCompatEditText>(ViewIds.periodLengthValue)
                .setOnClickListener { showPeriodLengthDialog() }
    }

    private fun bindCycleLength() {
        val context = context ?: return

        val value = settings.cycleLength
        val valueString = context.resources.getQuantityString(R.plurals.settingsDaysSelector, value, value)

        requireView().findViewById<AppCompatEditText>(ViewIds.cycleLengthValue)
                .setText(valueString)

        requireView().findViewById<AppCompatEditText>(ViewIds.cycleLengthValue)
                .setOnClickListener { showCycleLengthDialog() }
    }

    private fun bindAutomaticCalculation() {
        val context = context ?: return

        val title = context.getString(R.string.settings_use_average)
        val isActive = settings.isAutomaticCalculation

        requireView().findViewById<SwitchView>(ViewIds.automaticCalculation).setLabelAndChecked(title, isActive)
        requireView().findViewById<SwitchView>(ViewIds.automaticCalculation).description = getAutomaticCalculationDescription()
        // Tapping the switch row opens AutomaticCalculationDialog, while toggling the switch goes
        // to onAutomaticCalculationChanged.
        requireView().findViewById<SwitchView>(ViewIds.automaticCalculation).onSwitchClicked = { showAutomaticCalculationDialog() }
        requireView().findViewById<SwitchView>(ViewIds.automaticCalculation).onSwitchChanged = { onAutomaticCalculationChanged(it) }
    }

    private fun bindIgnoreIrregular() {
        val context = context ?: return

        val title = context.getString(R.string.settings_ignore_irregular)
        val isActive = settings.isAutomaticIgnoreIrregular

        // GONE removes the row from layout whenever automatic calculation is off; because
        // refreshSettings runs after each toggle, the row appears and disappears with the
        // averaging switch.
        requireView().findViewById<SwitchView>(ViewIds.ignoreIrregular).visibility = if (settings.isAutomaticCalculation) View.VISIBLE else View.GONE
        requireView().findViewById<SwitchView>(ViewIds.ignoreIrregular).setLabelAndChecked(title, isActive)
        requireView().findViewById<SwitchView>(ViewIds.ignoreIrregular).description = context.getString(R.string.settings_ignore_irregular_description)
        requireView().findViewById<SwitchView>(ViewIds.ignoreIrregular).onSwitchClicked = { showIgnoreIrregularDialog() }
        requireView().findViewById<SwitchView>(ViewIds.ignoreIrregular).onSwitchChanged = { onIgnoreIrregularChanged(it) }
    }

    private fun bindLutealPhase() {
        val context = context ?: return

        requireView().findViewById<SettingsArrowView>(ViewIds.lutealPhase)
                .setTitleAndDescription(context.getString(R.string.settings_advanced), "")

        requireView().findViewById<SettingsArrowView>(ViewIds.lutealPhase)
                .setOnArrowClick { openLutealPhase() }
    }

    /**
     * Storing a manual length also switches automatic calculation off, so after the refresh the
     * averaging switch shows off and the irregular row is hidden.
     */
    private fun setPeriodLengthManually(value: Int) {
        settings.menstruationLength = value
        settings.isAutomaticCalculation = false
        EventBus.INSTANCE.publish(EventNames.INSTANCE.menstruationUpdated)
        // The analytics label is the chosen length as text, for example "28" for 28.
        analytics.trackEvent("menstruation_length", UserAction.EDIT, value.toString())
        refreshSettings()
    }

    private fun setCycleLengthManually(value: Int) {
        settings.cycleLength = value
        settings.isAutomaticCalculation = false
        EventBus.INSTANCE.publish(EventNames.INSTANCE.menstruationUpdated)
        analytics.trackEvent("cycle_length", UserAction.EDIT, value.toString())
        refreshSettings()
    }

    /**
     * Recalculation runs only when averaging is turned on, and before the event is published;
     * turning it off leaves the stored lengths unchanged.
     */
    private fun onAutomaticCalculationChanged(isActive: Boolean) {
        settings.isAutomaticCalculation = isActive

        if (isActive) {
            CycleCalculator().recalculate()
        }

        EventBus.INSTANCE.publish(EventNames.INSTANCE.menstruationUpdated)
        // The label carries the new state, for example "isActive true".
        analytics.trackEvent("automatic_calculation", UserAction.CLICK, "isActive $isActive")
        refreshSettings()
    }

    private fun onIgnoreIrregularChanged(isActive: Boolean) {
        settings.isAutomaticIgnoreIrregular = isActive
        // Unlike the averaging toggle, recalculation runs for both on and off, since either state
        // changes which cycles are counted.
        CycleCalculator().recalculate()
        EventBus.INSTANCE.publish(EventNames.INSTANCE.menstruationUpdated)
        analytics.trackEvent("ignore_irregular", UserAction.CLICK, "isActive $isActive")
        refreshSettings()
    }

    private fun showIgnoreIrregularDialog() {
        val context = context ?: return

        // Informational only: the OK button has no listener and just dismisses the dialog, so
        // nothing is stored.
        AlertDialog.Builder(context)
                .setTitle(R.string.settings_ignore_irregular)
                .setPositiveButton(R.string.app_ok, null)
                .setMessage(R.string.settings_ignore_irregular_dialog)
                .create()
                .show()

        analytics.trackEvent("ignore_irregular_dialog", UserAction.OPEN)
    }

    private fun showPeriodLengthDialog() {
        val context = context ?: return

        // Manual lengths cannot be edited while automatic calculation is on
        if (settings.isAutomaticCalculation) {
            showUseAverageWarning(context)
        } else {
            // The dialog starts at the stored length; a selection is routed through
            // setPeriodLengthManually, which saves it and refreshes the screen.
            PeriodLengthDialog(context, settings.menstruationLength, false)
                    .also { it.setOnSelected { setPeriodLengthManually(it) } }
                    .show()
        }
    }

    private fun showCycleLengthDialog() {
        val context = context ?: return

        // Same guard as the period length dialog: while averaging is on, only the warning is
        // shown.
        if (settings.isAutomaticCalculation) {
            showUseAverageWarning(context)
        } else {
            CycleLengthDialog(context, settings.cycleLength, false)
                    .also { it.setCycleSelectedCallback { setCycleLengthManually(it) } }
                    .show()
        }
    }

    /**
     * Maps the stored averaging window to its description. Only 1, 3 and 6 have their own text;
     * any other value, such as 9 or 12, falls back to the _9 string.
     */
    private fun getAutomaticCalculationDescription(): String {
        val context = context ?: return ""

        return with(settings.automaticCalculationLength) {
            when (this) {
                1 -> context.getString(R.string.settings_automatic_calculation_1)
                3 -> context.getString(R.string.settings_automatic_calculation_3)
                6 -> context.getString(R.string.settings_automatic_calculation_6)
                else -> context.getString(R.string.settings_automatic_calculation_9)
            }
        }
    }

    private fun showAutomaticCalculationDialog() {
        val context = context ?: return

        // Saving in this dialog always calls onAutomaticCalculationChanged(true), so averaging is
        // switched on and a recalculation runs even if it was already on.
        AutomaticCalculationDialog(context)
                .also { it.setOnSave { onAutomaticCalculationChanged(true) } }
                .show()
    }

    private fun openLutealPhase() {
        // FragmentNavigator.show needs the host activity, taken here from the fragment's context.
        val activity = context as FragmentActivity
        FragmentNavigator.show(LutealPhaseFragment(), activity)
        analytics.trackEvent("luteal_phase_fragment", UserAction.OPEN)
    }

    /**
     * Shown when a length row is tapped while averaging is on. The analytics event is logged
     * before the dialog opens, and dismissing it changes no setting.
     */
    private fun showUseAverageWarning(context: Context) {
        analytics.trackEvent("use_average_warning", UserAction.OPEN)

        AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.settings_use_avg_warning))
                .setPositiveButton(R.string.app_ok, null)
                .create()
                .show()
    }
}
