/*
 * Builds and shows the popup menu for one calendar day. It offers to start or end a period, to
 * remove the period on that day, and to log or edit that day's info. Labels and visibility are
 * read from the database once, in the constructor, and each action dismisses the dialog before it
 * runs. Period changes go through the period DAO. After each change, cycles are recalculated if
 * automatic calculation is on, and a menstruationUpdated event is published. Dates in the future
 * are refused through messageCallback.
 */
package com.bralazo.ladyscalender.ui.calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.bralazo.ladyscalender.R
import com.bralazo.ladyscalender.ResourceIds
import com.bralazo.ladyscalender.db.AppDatabase
import com.bralazo.ladyscalender.db.model.Menstruation
import com.bralazo.ladyscalender.services.AppSettings
import com.bralazo.ladyscalender.services.CycleCalculator
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker
import com.bralazo.ladyscalender.services.analytics.UserAction
import com.bralazo.ladyscalender.services.events.EventBus
import com.bralazo.ladyscalender.services.events.EventNames
import com.bralazo.ladyscalender.ui.calendar.info.InfoEditorFragment
import com.bralazo.ladyscalender.utils.AppUtils
import com.bralazo.ladyscalender.utils.extensions.FragmentNavigator
import org.joda.time.LocalDate

class CalendarMenuDialog(private val activity: FragmentActivity, val date: LocalDate) {

    private val context: Context = activity
    private val eventLogger = AnalyticsTracker.instance
    private val periodDao = AppDatabase.getInstance().periodDao
    private val infoDao = AppDatabase.getInstance().infoDao
    private val noteDao = AppDatabase.getInstance().noteDao
    private val settings = AppSettings.getInstance()
    private val dialog: AlertDialog
    /**
     * The default does nothing, so future-date refusals show no message unless the caller assigns
     * a handler before the user clicks.
     */
    var messageCallback: (message: String) -> Unit = {}
    private var view: View = LayoutInflater.from(context).inflate(R.layout.calendar_menu, null, false)

    init {
        // The cancel listener fires only on back or an outside tap; the dismiss calls in the
        // actions do not log a close.
        dialog = AlertDialog.Builder(context)
                .setView(view)
                .setOnCancelListener { logClose() }
                .create()

        // This must come after the dialog is assigned, because every click handler dismisses it.
        setupViews()
    }

    private fun setupViews() {
        val weekBefore = date.minusWeeks(1)
        run {
            val lastPeriod = periodDao.findLatestBefore(date)

            // Start is offered when there is no earlier period or the latest one ended before a
            // week ago. For a date of Mar 10, weekBefore is Mar 3: a period ending Mar 2 gives
            // start, and one ending Mar 3 gives end.
            val startPeriod = (lastPeriod == null || lastPeriod.toDate.isBefore(weekBefore))
            view.findViewById<TextView>(ResourceIds.ViewIds.startStopPeriod).text = buildPeriodLabel(startPeriod)

            view.findViewById<LinearLayout>(ResourceIds.ViewIds.period).setOnClickListener {
                dialog.dismiss()
                if (checkNotInFuture(date)) {
                    togglePeriod()
                }
            }

            // The remove row is shown only when the DAO reports a period on the date.
            view.findViewById<LinearLayout>(ResourceIds.ViewIds.removePeriod).visibility = if (periodDao.hasMenstruationOn(date)) View.VISIBLE else View.GONE
            view.findViewById<LinearLayout>(ResourceIds.ViewIds.removePeriod).setOnClickListener {
                dialog.dismiss()
                removePeriod()
            }
        }

        run {
            // The label switches to editing when either an info record or a note already exists
            // for the date.
            val infoLabel = if (infoDao.findByDate(date) == null && noteDao.findByDate(date) == null) R.string.calendar_menu_log_info else R.string.calendar_menu_edit_info
            view.findViewById<TextView>(ResourceIds.ViewIds.info).text = context.getString(infoLabel)

            view.findViewById<LinearLayout>(ResourceIds.ViewIds.editInfo).setOnClickListener {
                dialog.dismiss()
                if (checkNotInFuture(date)) {
                    openInfoDialog()
                }
            }
        }
    }

    private fun togglePeriod() {
        val weekBefore = date.minusWeeks(1)
        // The DAO is queried again at click time with the same rule as the label, so the action
        // matches the current data.
        val lastPeriod = periodDao.findLatestBefore(date)

        // This ends the recent period at the chosen date. A period from Mar 1 to Mar 5, ended on
        // Mar 8, is saved as Mar 1 to Mar 8.
        if (lastPeriod != null && !lastPeriod.toDate.isBefore(weekBefore)) {
            val from = lastPeriod.fromDate

            // The old record at the start date is deleted first, so it is not kept beside the
            // rewritten one.
            periodDao.findOn(from)?.let {
                periodDao.delete(it)
            }

            val menstruation = Menstruation(from, date)
            periodDao.save(menstruation)
            eventLogger.trackEvent("period", UserAction.STOP, menstruation.toString())

        } else {
            // The span is menstruationLength days, counting both ends. A length of 5 from Mar 10
            // gives Mar 10 to Mar 14.
            val menstruation = Menstruation(date, date.plusDays(settings.menstruationLength - 1))
            val oneDayBeforePeriod = menstruation.fromDate.minusDays(1)
            val twoDaysAfterPeriod = menstruation.toDate.plusDays(2)

            // Periods touching the new one are merged into it
            val menstruationsAround = periodDao.findBetween(oneDayBeforePeriod, twoDaysAfterPeriod)
            // The search window runs from one day before to two days after, here Mar 9 to Mar 16.
            // A period found from Mar 15 to Mar 18 widens the new one to Mar 10 to Mar 18. Every
            // record found is then deleted.
            menstruation.fromDate = AppUtils.minDate(menstruation.fromDate, menstruationsAround.map { m -> m.fromDate }.minWithOrNull{ a, b -> a.compareTo(b) } ?: menstruation.fromDate)
            menstruation.toDate = AppUtils.maxDate(menstruation.toDate, menstruationsAround.map { m -> m.toDate }.maxWithOrNull{ a, b -> a.compareTo(b) } ?: menstruation.toDate)

            for (m in menstruationsAround) {
                periodDao.delete(m)
            }

            periodDao.save(menstruation)
            eventLogger.trackEvent("period", UserAction.START, menstruation.toString())
        }

        recalculateIfAutomatic()
        EventBus.INSTANCE.publish(EventNames.INSTANCE.menstruationUpdated)
    }

    private fun checkNotInFuture(date: LocalDate): Boolean {
        // Only dates after today are refused; today itself is allowed.
        if (date.compareTo(LocalDate()) > 0) {
            val message = context.getString(R.string.calendar_menu_record_in_future)
            messageCallback(message)
            eventLogger.trackEvent("calendar_menu", UserAction.FAILURE, message)
            return false
        }
        return true
    }

    private fun buildPeriodLabel(startPeriod: Boolean): String {
        val startLabel = if (startPeriod) R.string.calendar_start_period else R.string.calendar_end_period
        return context.getString(startLabel)
    }

    private fun removePeriod() {
        val menstruation = periodDao.findOn(date)
        if (menstruation != null) {
            periodDao.delete(menstruation)
        }

        // The event is tracked even when no record was found on the date.
        eventLogger.trackEvent("period", UserAction.REMOVE, menstruation.toString())

        recalculateIfAutomatic()
        EventBus.INSTANCE.publish(EventNames.INSTANCE.menstruationUpdated)
    }

    private fun recalculateIfAutomatic() {
        if (settings.isAutomaticCalculation) {
            // This runs after the DAO write, so the recalculation sees the changed periods.
            CycleCalculator().recalculate()
        }
    }

    fun show() {
        dialog.show()
        // Opening is tracked here, and closing only through the cancel listener.
        eventLogger.trackEvent(menuTag, UserAction.OPEN)
    }

    private fun openInfoDialog() {
        // The editor receives the day's date; the menu was already dismissed before this call.
        val infoFragment = InfoEditorFragment.Companion.newInstance(date)

        FragmentNavigator.show(infoFragment, activity)
    }

    private fun logClose() {
        eventLogger.trackEvent(menuTag, UserAction.CLOSE)
    }

    companion object {
        private var menuTag = "calendar_menu"
    }
}
