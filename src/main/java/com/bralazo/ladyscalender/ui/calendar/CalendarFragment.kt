/*
 * Shows a month calendar beside the details of the selected day, and lets the user edit that day
 * or, in period mode, mark a period's start or end with a yes/no radio group. When the view is
 * created, the calendar view's click, long-click, month-change and cell-painting callbacks are
 * pointed at this fragment. A CycleCalendarModel holds the displayed month's data, which both the
 * cell painter and the day info panel read. Period edits go straight to the menstruation DAO and
 * then publish menstruationUpdated. Because the fragment subscribes to that event and to the note
 * and info events, each one reloads the model and redraws the info panel, the empty-state text and
 * the button icon until onDestroyView unsubscribes.
 */
package com.bralazo.ladyscalender.ui.calendar

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar
import com.bralazo.ladyscalender.R
import com.bralazo.ladyscalender.ResourceIds
import com.bralazo.ladyscalender.db.AppDatabase
import com.bralazo.ladyscalender.db.dao.InfoDao
import com.bralazo.ladyscalender.db.dao.MenstruationDao
import com.bralazo.ladyscalender.db.dao.NoteDao
import com.bralazo.ladyscalender.db.model.Menstruation
import com.bralazo.ladyscalender.services.AppSettings
import com.bralazo.ladyscalender.services.CycleCalculator
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker
import com.bralazo.ladyscalender.services.analytics.UserAction
import com.bralazo.ladyscalender.services.events.EventBus
import com.bralazo.ladyscalender.services.events.EventListener
import com.bralazo.ladyscalender.services.events.EventNames
import com.bralazo.ladyscalender.ui.calendar.info.CalendarDayInfo
import com.bralazo.ladyscalender.ui.calendar.info.DayInfoView
import com.bralazo.ladyscalender.ui.calendar.view.CalendarDayPainter
import com.bralazo.ladyscalender.ui.calendar.view.CalendarView
import com.bralazo.ladyscalender.utils.AppUtils

import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

class CalendarFragment : Fragment(), EventListener {

    private var analytics = AnalyticsTracker.instance
    private var settings = AppSettings.getInstance()
    private val infoRepository: InfoDao = AppDatabase.getInstance().infoDao
    private val noteRepository: NoteDao = AppDatabase.getInstance().noteDao
    private val menstruationRepository: MenstruationDao = AppDatabase.getInstance().periodDao
    /**
     * Both settings and preferences come from AppSettings.getInstance(), so the fragment reads its
     * flags from either field.
     */
    private val preferences: AppSettings = AppSettings.getInstance()
    /**
     * Shared by the cell painter and showDayInfo; after every setDisplayMonth it must be refreshed
     * before its day types are read.
     */
    private val calendarModel: CycleCalendarModel = CycleCalendarModel()
    /**
     * Starts as today and is set back to today in onDestroyView, so a recreated view opens on the
     * current date.
     */
    private var selectedDate = LocalDate()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.calendar_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are set up first because that step loads the model for the current month,
        // which showDayInfo then reads day types and pregnancy chances from.
        setupCalendarListeners()

        showDayInfo(selectedDate)
        setupViews()
        // The button pulses on each view creation until it has been tapped once; its click handler
        // in updateFabIcon sets this flag.
        if (!preferences.isCalendarFabPressed) {
            animateFab()
        }

        // Each of these three events reaches onEvent, which reloads and redraws everything.
        EventBus.INSTANCE.subscribe(this, EventNames.INSTANCE.menstruationUpdated, EventNames.INSTANCE.noteUpdated, EventNames.INSTANCE.infoUpdated)
    }

    private fun setupViews() {
        // Returns without touching any view if the fragment is no longer attached to a context.
        val context = context ?: return

        updateControlVisibility()

        val dateView = requireView().findViewById<TextView>(ResourceIds.ViewIds.dateView)
        dateView.setTextColor(ContextCompat.getColor(context, R.color.secondary_text))
        dateView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC))

        updateFabIcon(selectedDate)

        val view = requireView().findViewById<ScrollView>(ResourceIds.ViewIds.calendarFragment)
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.timeline_gray))

        updateNoDataView()
    }

    /**
     * Period mode swaps the floating button and divider for the yes/no period controls;
     * openDayEditor also does nothing in that mode.
     */
    private fun updateControlVisibility() {
        if (settings.isPeriodMode) {
            requireView().findViewById<View>(ResourceIds.ViewIds.dividerWhite).visibility = View.GONE
            requireView().findViewById<ImageView>(ResourceIds.ViewIds.calendarFab).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.periodControl).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(ResourceIds.ViewIds.dividerWhite).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(ResourceIds.ViewIds.calendarFab).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.periodControl).visibility = View.GONE
        }
    }

    /**
     * Uses requireView, so it only works once the view exists; the context!! call throws if the
     * fragment is detached.
     */
    private fun setupCalendarListeners() {
        requireView().findViewById<CalendarView>(ResourceIds.ViewIds.calendarView).onDateClickListener = ::onSelectDate
        requireView().findViewById<CalendarView>(ResourceIds.ViewIds.calendarView).onDateLongClickListener = ::onDateLongClick
        requireView().findViewById<CalendarView>(ResourceIds.ViewIds.calendarView).onChangeMonth = ::onChangeMonth

        // The calendar view calls this once per cell it draws.
        requireView().findViewById<CalendarView>(ResourceIds.ViewIds.calendarView).drawCellBackground = ::drawCellBackground
        requireView().findViewById<CalendarView>(ResourceIds.ViewIds.calendarView).firstDayOfWeek = AppUtils.getFirstDayOfWeek(context!!)
        requireView().findViewById<CalendarView>(ResourceIds.ViewIds.calendarView).refresh()

        // The model starts at the current month, and onChangeMonth moves it as the user pages.
        calendarModel.setDisplayMonth(LocalDate())
        calendarModel.refresh()
    }

    private fun drawCellBackground(date: LocalDate, canvas: Canvas) {
        val context = context
        if (context != null) {
            // A new painter is built for each cell, and nothing is painted while the fragment has
            // no context.
            CalendarDayPainter(context, calendarModel).drawDay(date, canvas)
        }
    }

    private fun refreshCalendar() {
        // Reloads the data and redraws the calendar after a data change event
        val context = context
        if (context != null) {
            calendarModel.refresh()
            // The first day of week is read again on each refresh, so a changed setting reaches
            // the calendar through updateFirstDayOfWeek.
            requireView().findViewById<CalendarView>(ResourceIds.ViewIds.calendarView).firstDayOfWeek = AppUtils.getFirstDayOfWeek(context)

            requireView().findViewById<CalendarView>(ResourceIds.ViewIds.calendarView).updateFirstDayOfWeek()
            showDayInfo(selectedDate)
            updateNoDataView()
            updateFabIcon(selectedDate)
        }
    }

    private fun updateNoDataView() {
        // hasRecords is false only when all three tables are empty. For example, a single saved
        // note with no periods or infos makes it true, and that hides the text.
        val hasRecords = !(menstruationRepository.count() <= 0
                && infoRepository.count() <= 0
                && noteRepository.count() <= 0)

        // The empty-state text is never shown in period mode.
        requireView().findViewById<TextView>(ResourceIds.ViewIds.noDataView).visibility = if (hasRecords || settings.isPeriodMode) View.GONE else View.VISIBLE
    }

    override fun onEvent(eventName: String) {
        // The event name is ignored: any subscribed event triggers the same full refresh, and
        // nothing runs while the fragment is not added.
        if (isAdded) {
            refreshCalendar()
        }
    }

    private fun onSelectDate(date: LocalDate) {
        val dateString = DateTimeFormat.forPattern("dd-MM-yyyy").print(date)
        analytics.trackEvent("day_selected", UserAction.CLICK, dateString)
        // Tapping the date that is already selected opens the editor; tapping any other date only
        // selects it and updates the panel and icon.
        if (selectedDate == date) {
            openDayEditor(date)
        } else {
            selectedDate = date
            showDayInfo(date)
            updateFabIcon(date)
        }
    }

    private fun onDateLongClick(date: LocalDate) {
        val dateString = DateTimeFormat.forPattern("dd-MM-yyyy").print(date)
        analytics.trackEvent("day_selected_long", UserAction.CLICK, dateString)

        // A long press selects the date and opens the editor in one step.
        selectedDate = date
        openDayEditor(date)
    }

    /**
     * updatePeriodControls reads the selectedDate field, not this parameter; every caller passes
     * that field or sets it first.
     */
    private fun showDayInfo(selectedDate: LocalDate) {
        val nextDay = selectedDate.plusDays(1)
        // Info records are fetched for the range from the date to the next day.
        val infos = infoRepository.findBetween(selectedDate, nextDay)
        val note = noteRepository.findByDate(selectedDate)
        val noteString = note?.text
        val cycleDay = CycleCalculator().getCycleDay(selectedDate)
        val dayType = calendarModel.getCycleDayType(selectedDate)
        val pregnancyChance = calendarModel.getPregnancyChance(selectedDate)

        requireView().findViewById<DayInfoView>(ResourceIds.ViewIds.dayInfoView).bind(CalendarDayInfo(selectedDate, infos, noteString, cycleDay, dayType, pregnancyChance))

        updatePeriodControls()
    }

    private fun updateFabIcon(selectedDate: LocalDate) {
        val menstruation = menstruationRepository.hasMenstruationOn(selectedDate)
        val symptom = infoRepository.findByDate(selectedDate)
        val note = noteRepository.findByDate(selectedDate)
        // The edit icon is shown if the day has a period, an info record or a note; otherwise the
        // plus icon is shown.
        val iconRes = if (menstruation || symptom != null || note != null) R.drawable.btn_edit else R.drawable.btn_plus
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.calendarFab).setImageResource(iconRes)
        // The listener is replaced on each call, so it always opens the date passed most recently.
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.calendarFab).setOnClickListener {
            analytics.trackEvent("calendar_fab", UserAction.CLICK)
            preferences.setCalendarFabPressed(true)
            openDayEditor(selectedDate)
        }
    }

    private fun updatePeriodControls() {
        // If the last period found ended before this border, a tap starts a new one. For example,
        // a period ending ten days earlier gives start mode, while one ending three days earlier
        // gives end mode, where Yes is checked only when its end date is the selected day.
        val dayBorder = selectedDate.minusWeeks(1)
        val lastMenstruation = menstruationRepository.findLatestBefore(selectedDate)
        // A new period can be started unless the last one ended within the past week
        val start = lastMenstruation == null || lastMenstruation.fromDate == selectedDate || lastMenstruation.toDate.isBefore(dayBorder)

        // Clearing the listener first keeps the checked state set below from firing period
        // actions.
        requireView().findViewById<RadioGroup>(ResourceIds.ViewIds.periodButton).setOnCheckedChangeListener(null)

        if (start) {
            requireView().findViewById<RadioButton>(ResourceIds.ViewIds.periodYes).isChecked = lastMenstruation?.fromDate == selectedDate
            requireView().findViewById<RadioButton>(ResourceIds.ViewIds.periodNo).isChecked = !requireView().findViewById<RadioButton>(ResourceIds.ViewIds.periodYes).isChecked
        } else {
            requireView().findViewById<RadioButton>(ResourceIds.ViewIds.periodYes).isChecked = lastMenstruation?.toDate == selectedDate
            requireView().findViewById<RadioButton>(ResourceIds.ViewIds.periodNo).isChecked = !requireView().findViewById<RadioButton>(ResourceIds.ViewIds.periodYes).isChecked
        }

        val finalStart = start
        // Yes starts the period in start mode and ends it otherwise. No removes the period in
        // start mode and only shows a warning in end mode.
        requireView().findViewById<RadioGroup>(ResourceIds.ViewIds.periodButton).setOnCheckedChangeListener { _, checkedId ->
            val checked = checkedId == R.id.periodYes
            when {
                (finalStart && checked) -> startPeriodAction()
                (finalStart && !checked) -> removePeriodAction()
                (!finalStart && checked) -> endPeriodAction()
                else -> warnPeriod()
            }
            // Recalculation and the event run for every branch, including the warning. The event
            // comes back through onEvent, which rebuilds these controls.
            recalculateIfAutomatic()
            EventBus.INSTANCE.publish(EventNames.INSTANCE.menstruationUpdated)
        }
        requireView().findViewById<TextView>(ResourceIds.ViewIds.periodTextView).text = getString(if (start) R.string.calendar_period_start else R.string.calendar_period_end)
    }

    private fun startPeriodAction() {
        // Periods cannot be recorded after today; the user gets a snackbar instead.
        if (selectedDate > LocalDate()) {
            val message = getString(R.string.calendar_menu_record_in_future)
            showSnackbar(message)
            return
        }

        val dayBorder = selectedDate.minusWeeks(1)
        val lastMenstruation = menstruationRepository.findLatestBefore(selectedDate)

        // The seven-day rule from updatePeriodControls is checked again, so nothing is saved if a
        // period ended within the past week.
        if (lastMenstruation == null || lastMenstruation.toDate.isBefore(dayBorder)) {
            // The span uses the configured length. For example, a length of 5 starting on the 10th
            // ends on the 14th.
            val menstruation = Menstruation(selectedDate, selectedDate.plusDays(preferences.menstruationLength - 1))
            val repository = menstruationRepository
            // Records returned for the window from one day before to two days after the new span
            // are merged into it. For example, one spanning the 15th to the 17th widens the
            // 10th–14th span to the 10th–17th. They are deleted before the merged span is saved.
            val existedMenstruations = repository.findBetween(menstruation.fromDate.minusDays(1), menstruation.toDate.plusDays(2))

            menstruation.fromDate = AppUtils.minDate(menstruation.fromDate, existedMenstruations.map { it.fromDate }
                    .minOrNull() ?: menstruation.fromDate)

            menstruation.toDate = AppUtils.maxDate(menstruation.toDate, existedMenstruations.map { it.toDate }
                    .maxOrNull() ?: menstruation.toDate)

            for (existed in existedMenstruations) {
                repository.delete(existed)
            }

            repository.save(menstruation)
            analytics.trackEvent("period", UserAction.START, "$menstruation")
        }
    }

    private fun endPeriodAction() {
        if (selectedDate > LocalDate()) {
            val message = getString(R.string.calendar_menu_record_in_future)
            showSnackbar(message)
            return
        }

        val dayBorder = selectedDate.minusWeeks(1)
        val lastMenstruation = menstruationRepository.findLatestBefore(selectedDate)
        // Only a period that ended within the past week is changed. For example, one from the 1st
        // to the 5th, ended on the 8th, is saved again as the 1st to the 8th.
        if (lastMenstruation != null && lastMenstruation.toDate >= dayBorder) {
            val start = lastMenstruation.fromDate
            // The old record at that start date is deleted, so the new span replaces it instead of
            // existing beside it.
            val existed = menstruationRepository.findOn(start)
            if (existed != null) {
                menstruationRepository.delete(existed)
            }
            val menstruation = Menstruation(start, selectedDate)
            menstruationRepository.save(menstruation)
            analytics.trackEvent("period", UserAction.STOP, "$menstruation")
        }
    }

    private fun removePeriodAction() {
        // Only a record that findOn returns for the selected date is removed; otherwise nothing
        // happens.
        val existed = menstruationRepository.findOn(selectedDate)
        if (existed != null) {
            menstruationRepository.delete(existed)
            analytics.trackEvent("period", UserAction.REMOVE, "$existed")
        }
    }

    private fun warnPeriod() {
        showSnackbar(getString(R.string.period_warning))
    }

    private fun recalculateIfAutomatic() {
        // The cycle is recalculated only when automatic calculation is turned on in settings.
        if (preferences.isAutomaticCalculation)
            CycleCalculator().recalculate()
    }

    private fun animateFab() {
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.calendarFab).clearAnimation()
        // Three pulses played one after another
        val scaleUp = createPulseAnimator(3)
        val scaleDown = createPulseAnimator(1)
        val scaleDown2 = createPulseAnimator(1)

        val scaleDownUp = AnimatorSet()
        scaleDownUp.playSequentially(scaleUp, scaleDown, scaleDown2)

        scaleDownUp.start()
    }

    private fun createPulseAnimator(startSeconds: Long): ValueAnimator {
        // No target object is given, so the update listener below applies each value to the
        // button's scale by hand.
        val animator = ObjectAnimator.ofFloat(1.0f, 1.15f, 1.0f)
        // Each run takes 400 ms and scales 1.0 to 1.15 and back; with repeatCount 1 it runs twice,
        // 800 ms in all.
        animator.duration = (1000 * 0.4).toLong()
        animator.startDelay = 1000 * startSeconds
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.repeatCount = 1
        animator.addUpdateListener { animation ->
            if (isAdded) {
                val value = animation.animatedValue as Float
                requireView().findViewById<ImageView>(ResourceIds.ViewIds.calendarFab).scaleX = value
                requireView().findViewById<ImageView>(ResourceIds.ViewIds.calendarFab).scaleY = value
            }
        }
        return animator
    }

    private fun onChangeMonth(date: LocalDate) {
        // The model follows the month the user pages to and is reloaded so the painter draws that
        // month's data.
        calendarModel.setDisplayMonth(date)
        calendarModel.refresh()
    }

    private fun openDayEditor(date: LocalDate) {
        val activity = activity ?: return
        // In period mode the editor never opens; in other modes the dialog's messages are shown as
        // snackbars on this fragment.
        if (!settings.isPeriodMode) {
            CalendarMenuDialog(activity, date)
                    .apply {
                        messageCallback = { text ->
                            showSnackbar(text)
                        }
                    }
                    .show()
        }
    }

    private fun showSnackbar(message: String) {
        val activity = activity ?: return
        // Nothing is shown if the fragment has no activity or no view.
        val view = view ?: return
        val bar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        // The bar is given a minimum height of 50 dp, converted to pixels for this screen.
        bar.view.minimumHeight = AppUtils.dpToPx(50f, resources).toInt()
        // The action has an empty handler, so tapping Ok only dismisses the bar.
        bar.setAction("Ok") { }
        bar.setActionTextColor(ContextCompat.getColor(activity, R.color.white))
        bar.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        selectedDate = LocalDate()
        // Unsubscribing here keeps events from reaching the fragment while it has no view.
        EventBus.INSTANCE.unsubscribe(this)
    }
}
