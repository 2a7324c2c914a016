/*
 * Shows a month calendar as a ViewPager of CalendarGridView pages, one month per page, with
 * centerPage holding the current month and each step away adding or removing a month. The adapter
 * builds each grid with the callbacks and firstDayOfWeek held here, and tags it by position so
 * later code can find it again. When a page is selected, PageChangeListener updates selectedMonth
 * and the header, moves the selected day from the old page to the new one, and reports the month
 * and date to the callbacks. The pager's height is recalculated from the screen height on every
 * measure.
 */
package com.bralazo.ladyscalender.ui.calendar.view

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bralazo.ladyscalender.R
import com.bralazo.ladyscalender.ResourceIds
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker
import com.bralazo.ladyscalender.services.analytics.UserAction
import com.bralazo.ladyscalender.utils.AppUtils
import org.joda.time.LocalDate

class CalendarView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {

  private val analytics = AnalyticsTracker.instance
  private lateinit var adapter: CalendarPagerAdapter
  /**
   * Starts as the first of the current month, but onPageSelected sets it to today shifted by
   * months, so code here reads only its month and year while onChangeMonth receives the whole
   * date.
   */
  private var selectedMonth = LocalDate().withDayOfMonth(1)

  /**
   * Captured once at construction: page months are derived from it, while resolveDate and
   * scrollToToday read a fresh LocalDate.
   */
  private val today = LocalDate()
  private val pageChangeListener = PageChangeListener()
  private val displayMetrics = DisplayMetrics()

  var onDateClickListener: (LocalDate) -> Unit = NoopDateClick
  var onDateLongClickListener: (LocalDate) -> Unit = NoopDateLongClick
  var onChangeMonth: (LocalDate) -> Unit = NoopChangeMonth
  var drawCellBackground: (LocalDate, Canvas) -> Unit = NoopDrawCellBackground
  var firstDayOfWeek: Int = 1

  /**
   * These getters call findViewById on every access rather than caching the view.
   */
  private val calendarViewPager: ViewPager get() = findViewById(ResourceIds.ViewIds.calendarViewPager)
  private val todayButton: TextView get() = findViewById(ResourceIds.ViewIds.todayButton)
  private val headerTitleView: TextView get() = findViewById(ResourceIds.ViewIds.headerTitleView)
  private val labelsContainer: ViewGroup get() = findViewById(ResourceIds.ViewIds.labelsContainer)

  init {
    LayoutInflater.from(context).inflate(R.layout.calendar_view, this, true)

    adapter = CalendarPagerAdapter()
    calendarViewPager.adapter = adapter
    // Starting on the middle page leaves room to scroll months in both directions.
    calendarViewPager.currentItem = centerPage
    todayButton.setOnClickListener { scrollToToday() }
  }

  fun refresh() {
    updateHeader()
    // Because getItemPosition returns POSITION_NONE, this rebuilds every page, which then picks up
    // the current callbacks and firstDayOfWeek.
    adapter.notifyDataSetChanged()
  }

  /**
   * Only the pages currently attached are updated here; pages created later read firstDayOfWeek in
   * instantiateItem.
   */
  fun updateFirstDayOfWeek() {
    updateHeader()
    val childCount = calendarViewPager.childCount
    for (i: Int in 0 until childCount) {
      val v = calendarViewPager.getChildAt(i) as CalendarGridView
      v.firstDayOfWeek = firstDayOfWeek
      v.invalidate()
    }
  }

  private fun updateHeader() {
    val monthNames = context.resources.getStringArray(R.array.monthName)
    val title = monthNames[selectedMonth.monthOfYear - 1] + " " + selectedMonth.year
    headerTitleView.text = title.toUpperCase()

    val dayNames = context.resources.getStringArray(R.array.dayOfWeekName)
    // rotate the weekday labels so that the row starts at firstDayOfWeek
    val offset = firstDayOfWeek - 1
    for (index in 0..6) {
      // Example: firstDayOfWeek 2 gives offset 1, so index 0 shows day 2 and index 6 shows
      // (6+1)%7+1 = 1.
      val day = (index + offset) % 7 + 1
      val dayView = labelsContainer.getChildAt(index) as TextView
      dayView.text = dayNames[day - 1].toUpperCase()
    }
  }

  private fun scrollToToday() {
    analytics.trackEvent("calendar_today", UserAction.CLICK)
    // Changing the page lets onPageSelected do the selection; already on the centre page, today is
    // selected directly.
    if (calendarViewPager.currentItem != centerPage) {
      calendarViewPager.currentItem = centerPage
    }
    else {
      val today = LocalDate()
      val gv = getGridViewAt(centerPage) ?: return
      if (gv.selectedDay != today) {
        gv.selectedDay = today
        gv.invalidate()
        updateTodayButton(today)
      }
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    calendarViewPager.addOnPageChangeListener(pageChangeListener)
  }

  override fun onDetachedFromWindow() {
    calendarViewPager.removeOnPageChangeListener(pageChangeListener)
    super.onDetachedFromWindow()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
    val height = 0.42f * displayMetrics.heightPixels
    val dpHeight = AppUtils.pxToDp(height, resources)
    // Rounds down to a multiple of 30 dp, then clamps to 210..390; for example, 283 dp becomes 270
    // dp and 150 dp becomes 210 dp.
    var stepHeight = dpHeight - dpHeight % 30
    if (stepHeight < 210) stepHeight = 210F
    if (stepHeight > 390) stepHeight = 390F

    val params = calendarViewPager.layoutParams
    params.height = AppUtils.dpToPx(stepHeight, context.resources).toInt()
  }

  /**
   * getGridViewAt finds each page by this tag, so the two must build the same string.
   */
  private fun gridViewTag(position: Int): String {
    return "gridView$position"
  }

  /**
   * A null day clears the selection; if that page has not been created, nothing happens.
   */
  private fun applySelectedDay(position: Int, selectedDay: LocalDate?) {
    val cv = getGridViewAt(position) ?: return
    cv.selectedDay = selectedDay
    cv.invalidate()
  }

  private fun getGridViewAt(position: Int): CalendarGridView? {
    return calendarViewPager.findViewWithTag<CalendarGridView>(gridViewTag(position))
  }

  /**
   * Returns today for today's month and year; for any other month it returns that month's first
   * day.
   */
  private fun resolveDate(selectedMonth: LocalDate): LocalDate {
    val today = LocalDate()
    val isCurrentMonth = selectedMonth.monthOfYear == today.monthOfYear
      && selectedMonth.year == today.year
    return if (isCurrentMonth) today else selectedMonth.withDayOfMonth(1)
  }

  private fun updateTodayButton(selectedDate: LocalDate) {
    val todayButton = todayButton as TextView
    // The button is hidden while today is selected; every selection, including page changes and
    // the Today button, also reaches onDateClickListener from here.
    todayButton.visibility = if (selectedDate != LocalDate()) View.VISIBLE else View.INVISIBLE
    onDateClickListener(selectedDate)
  }

  companion object {
    /**
     * With 500 pages and 250 as the centre, positions 0..499 cover offsets from -250 to +249
     * months from the current month.
     */
    var centerPage = 250
      private set
    var pageCount = 500
      private set
  }

  private inner class PageChangeListener : ViewPager.OnPageChangeListener {
    /**
     * Starting at the centre page means the first page change clears the initial page's selection.
     */
    private var lastPosition: Int? = centerPage

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(position: Int) {
    }

    override fun onPageSelected(position: Int) {
      selectedMonth = today.plusMonths(position - centerPage)
      analytics.trackEvent(
          "calendar_month",
          UserAction.EDIT,
          "month ${selectedMonth.monthOfYear}")
      updateHeader()
      val selectedDate = resolveDate(selectedMonth)
      applySelectedDay(position, selectedDate)
      // The previous page is cleared after the new one is set, so only one page keeps a selected
      // day.
      lastPosition?.let { applySelectedDay(it, null) }
      lastPosition = position
      onChangeMonth(selectedMonth)
      updateTodayButton(selectedDate)
    }
  }

  private inner class CalendarPagerAdapter : PagerAdapter() {

    override fun getCount(): Int = pageCount

    override fun instantiateItem(viewGroup: ViewGroup, position: Int): Any {
      val monthOffset = position - centerPage
      val cv = CalendarGridView(context)
      cv.drawCellBackground = drawCellBackground
      cv.onDateClick = { onGridDateClick(cv, it) }
      cv.onDateLongClick = { onGridDateLongClick(cv, it) }
      cv.firstDayOfWeek = firstDayOfWeek

      // Counted from the first of today's month, so day-of-month rollover cannot shift the page's
      // month.
      val pageMonth = today.withDayOfMonth(1).plusMonths(monthOffset)
      cv.selectedMonth = pageMonth
      cv.tag = gridViewTag(position)
      val isCurrentMonth = selectedMonth.monthOfYear == pageMonth.monthOfYear
        && selectedMonth.year == pageMonth.year
      // Only the page matching selectedMonth gets a selected day; other pages start with none.
      if (isCurrentMonth) {
        val selectedDate = resolveDate(pageMonth)
        cv.selectedDay = selectedDate
      }

      viewGroup.addView(cv)
      return cv
    }

    override fun getPageTitle(position: Int): CharSequence = position.toString()

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
      container.removeView(view as View)
    }

    /**
     * Treating every page as changed makes notifyDataSetChanged recreate all of them.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    /**
     * The page object returned by instantiateItem is the view itself.
     */
    override fun isViewFromObject(view1: View, any: Any): Boolean = view1 === any

    private fun onGridDateClick(gridView: CalendarGridView, date: LocalDate) {
      gridView.selectedDay = date
      gridView.invalidate()
      // Routing through updateTodayButton also notifies onDateClickListener.
      updateTodayButton(date)
    }

    private fun onGridDateLongClick(gridView: CalendarGridView, date: LocalDate) {
      gridView.selectedDay = date
      gridView.invalidate()
      // A long click selects the date but leaves the Today button unchanged and does not call
      // onDateClickListener.
      onDateLongClickListener(date)
    }
  }
}
