/*
 * Shows one calendar day's cycle details, saved records and note inside an inflated layout, filled
 * in by bind from a CalendarDayInfo. bind sets the date title, then the cycle info rows, the
 * sorted record views and the note, and each step hides the views whose text comes out empty. The
 * remote config flag changes how the records area and the note are shown, and whether tapping the
 * note opens a notes dialog or InfoEditorFragment. Taps on the info rows, records and note are
 * logged to analytics under "day_info".
 */
package com.bralazo.ladyscalender.ui.calendar.info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bralazo.ladyscalender.R
import com.bralazo.ladyscalender.ResourceIds
import com.bralazo.ladyscalender.db.model.info.Info
import com.bralazo.ladyscalender.services.AppSettings
import com.bralazo.ladyscalender.services.RemoteConfig
import com.bralazo.ladyscalender.services.CycleCalculator
import com.bralazo.ladyscalender.services.CycleDayType
import com.bralazo.ladyscalender.services.FertilityLevel
import com.bralazo.ladyscalender.services.LocaleHelper
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker
import com.bralazo.ladyscalender.services.analytics.UserAction
import com.bralazo.ladyscalender.ui.calendar.notes.NotesDialogFactory
import com.bralazo.ladyscalender.ui.timeline.TimelineItemView
import com.bralazo.ladyscalender.utils.InfoDisplayUtils
import com.bralazo.ladyscalender.utils.extensions.FragmentNavigator
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

/**
 * DayInfoView - UI component showing information for a specific day
 */
class DayInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs) {

    private val remoteConfig = RemoteConfig.getInstance()
    private val analytics = AnalyticsTracker.instance
    private val settings = AppSettings.getInstance()

    /**
     * Each view property calls findViewById on every access instead of caching, so it can only be
     * used after init has inflated the layout.
     */
    private val statusView: TextView get() = findViewById(ResourceIds.ViewIds.statusView)
    private val dayTypeLabel: TextView get() = findViewById(ResourceIds.ViewIds.dayTypeLabel)
    private val pregnancyChanceSection: View get() = findViewById(ResourceIds.ViewIds.pregnancyChanceSection)
    private val cycleDayView: TextView get() = findViewById(ResourceIds.ViewIds.cycleDayView)
    private val dateView: TextView get() = findViewById(ResourceIds.ViewIds.dateView)
    private val pregnancyChanceValue: TextView get() = findViewById(ResourceIds.ViewIds.pregnancyChanceValue)
    private val cycleInfoContainer: View get() = findViewById(ResourceIds.ViewIds.cycleInfoContainer)
    private val recordsGridView: ViewGroup get() = findViewById(ResourceIds.ViewIds.recordsGridView)
    private val recordsPlaceholder: View get() = findViewById(ResourceIds.ViewIds.recordsPlaceholder)
    private val gridViewContainer: View get() = findViewById(ResourceIds.ViewIds.gridViewContainer)
    private val noteText: TextView get() = findViewById(ResourceIds.ViewIds.noteText)
    private val noteView: View get() = findViewById(ResourceIds.ViewIds.noteView)

    init {
        // Inflation has to come before the listeners below, because the view getters look their
        // children up in this inflated layout.
        LayoutInflater.from(context).inflate(R.layout.day_info_view, this, true)
        statusView.setOnClickListener { trackClick("status") }
        dayTypeLabel.setOnClickListener { trackClick("day_type") }
        pregnancyChanceSection.setOnClickListener { trackClick("pregnancy_chance") }
        cycleDayView.setOnClickListener { trackClick("cycle_day") }
    }

    fun bind(model: CalendarDayInfo) {
        dateView.text = formatDateTitle(model.date)
        dateView.visibility = getDateVisibility(model)
        updateInfoViews(model)
        updateRecords(model)
        updateNote(model)
    }

    private fun updateInfoViews(model: CalendarDayInfo) {
        // Today is read once, so the status and day-type checks below agree on which day is today.
        val today = LocalDate()
        val statusText = if (model.date == today) {
            CycleCalculator().getStatusText(context)
        } else ""
        val cycleDayText = model.cycleDay
            ?.let { String.format(context.getString(R.string.info_cycle_day), it) }
            ?: ""
        // The day-type title is left out for today, where the status text from CycleCalculator is
        // shown instead.
        val dayTypeText = if (model.cycleDayType != CycleDayType.NONE && model.date != today) {
            InfoDisplayUtils.INSTANCE.getEventTitle(context, model.cycleDayType)
        } else ""
        // The pregnancy chance row is filled only when ovulation is enabled in settings; otherwise
        // the empty text hides its section.
        val pregnancyChanceText = if (settings.isOvulationEnabled()) {
            InfoDisplayUtils.INSTANCE.getPregnancyChanceText(context, model.pregnancyChance)
        } else ""

        setTextOrHide(statusView, statusText)
        setTextOrHide(cycleDayView, cycleDayText)
        setTextOrHide(dayTypeLabel, dayTypeText)
        pregnancyChanceSection.visibility = if (pregnancyChanceText.isEmpty()) GONE else VISIBLE
        pregnancyChanceValue.text = pregnancyChanceText
        // The container is hidden only when all four texts are empty, e.g. a future day with no
        // cycle day, type NONE and ovulation off.
        cycleInfoContainer.visibility = if (statusText.isEmpty() && cycleDayText.isEmpty() && dayTypeText.isEmpty() && pregnancyChanceText.isEmpty()) GONE else
            VISIBLE
    }

    /**
     * Sets the text even when hiding, so a hidden row never keeps a value from an earlier bind.
     */
    private fun setTextOrHide(view: TextView, text: String) {
        view.visibility = if (text.isEmpty()) GONE else VISIBLE
        view.text = text
    }

    private fun updateRecords(model: CalendarDayInfo) {
        // Clearing first keeps repeated bind calls from stacking record views.
        recordsGridView.removeAllViews()
        // sortedWith returns a new sorted list, so the model's own list order is unchanged.
        model.infoRecords.sortedWith(TypeComparator()).forEach { info ->
            recordsGridView.addView(createRecordView(info))
        }
        // With the flag on, an empty day up to today shows the placeholder, while an empty future
        // day hides the whole container; e.g. no records tomorrow gives GONE, no records today
        // gives the placeholder.
        if (remoteConfig.isEnabled()) {
            val hasRecords = model.infoRecords.isNotEmpty()
            recordsGridView.visibility = if (hasRecords) VISIBLE else GONE
            recordsPlaceholder.visibility = if (!hasRecords && model.date <= LocalDate())
                VISIBLE
            else
                GONE
            gridViewContainer.visibility = if (hasRecords || model.date <= LocalDate())
                VISIBLE
            else
                GONE
        } else {
            // With the flag off, the container depends only on the child count, which equals the
            // number of records added above.
            gridViewContainer.visibility = if (recordsGridView.childCount > 0) VISIBLE else GONE
        }
        // The listener is replaced on each bind and captures this model's date.
        gridViewContainer.setOnClickListener {
            trackClick("info_record"); showDayDialog(model.date)
        }
    }

    /**
     * The first matching branch wins: the date title is hidden only when the flag is off and there
     * is no cycle day, no day type, no shown pregnancy chance, no records, and the note is null or
     * empty.
     */
    private fun getDateVisibility(model: CalendarDayInfo): Int = when {
        RemoteConfig.getInstance().isEnabled() -> VISIBLE
        model.cycleDay != null -> VISIBLE
        model.cycleDayType != CycleDayType.NONE -> VISIBLE
        model.pregnancyChance != FertilityLevel.NONE
                && settings.isOvulationEnabled()
        -> VISIBLE
        model.infoRecords.isNotEmpty() -> VISIBLE
        model.noteText.isNullOrEmpty() -> GONE
        else -> VISIBLE
    }

    private fun createRecordView(info: Info): View {
        val infoRecordView = TimelineItemView(context)
        // The record row itself is made non-clickable; the click listener sits on
        // gridViewContainer instead.
        infoRecordView.isClickable = false
        infoRecordView.bindInfo(info)
        return infoRecordView
    }

    private fun showDayDialog(date: LocalDate) {
        // The view's context is cast to the hosting activity, which FragmentNavigator needs to
        // show the editor fragment.
        val activity = context as FragmentActivity?
        if (activity != null) {
            val fragment = InfoEditorFragment.Companion.newInstance(date)
            FragmentNavigator.show(fragment, activity)
        }
    }

    private fun updateNote(model: CalendarDayInfo) {
        val note = model.noteText
        // With the flag on, only the text is set (empty for a null note) and noteView keeps its
        // current visibility; with it off, noteView is shown for any non-null note, even an empty
        // one.
        if (remoteConfig.isEnabled()) {
            noteText.text = note ?: ""
        } else if (note != null) {
            noteView.visibility = VISIBLE
            noteText.text = note
        } else {
            noteView.visibility = GONE
        }
        noteView.setOnClickListener {
            trackClick("note")
            // The note tap opens the notes dialog when the flag is on, otherwise the same editor
            // as the records area.
            if (remoteConfig.isEnabled()) showNotesDialog(model.date)
            else showDayDialog(model.date)
        }
    }

    private fun showNotesDialog(date: LocalDate) {
        val fragment = NotesDialogFactory.createDialog(date)
        val activity = context as FragmentActivity
        FragmentNavigator.show(fragment, activity)
    }

    /**
     * Today shows the calendar_today string; other days use "MMMM d" for English (e.g. "March 5")
     * and "d MMMM" otherwise (e.g. "5 March").
     */
    private fun formatDateTitle(date: LocalDate): String {
        val isEnglish = LocaleHelper.getInstance().isEnglish()
        return when (date) {
            LocalDate() -> context.getString(R.string.calendar_today)
            else -> if (isEnglish) DateTimeFormat.forPattern("MMMM d").print(date)
            else DateTimeFormat.forPattern("d MMMM").print(date)
        }
    }

    private fun trackClick(label: String) {
        // Labels are lowercased before tracking.
        analytics.trackEvent("day_info", UserAction.CLICK, label.toLowerCase())
    }

    /**
     * Orders records by the declaration order of their type; since sortedWith is stable, records
     * of the same type keep their original order.
     */
    class TypeComparator : Comparator<Info> {
        override fun compare(o1: Info, o2: Info): Int = compareValues(o1.type.ordinal, o2.type.ordinal)
    }

}
