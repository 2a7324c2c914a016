package com.bralazo.ladyscalender.ui.calendar.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.bralazo.ladyscalender.R
import org.joda.time.LocalDate

/**
 * One month page of the calendar: a grid of 6 weeks whose rows start at firstDayOfWeek
 * (java.util.Calendar constant, 1 = Sunday .. 7 = Saturday). Each cell is painted by
 * drawCellBackground into a cell-sized canvas, then the day number goes on top; selectedDay is
 * highlighted. Taps and long presses report the date of the touched cell.
 */
class CalendarGridView(context: Context) : View(context) {

  var firstDayOfWeek: Int = 1
  var selectedDay: LocalDate? = null
  var selectedMonth: LocalDate = LocalDate().withDayOfMonth(1)
  var drawCellBackground: (LocalDate, Canvas) -> Unit = NoopDrawCellBackground
  var onDateClick: (LocalDate) -> Unit = NoopDateClick
  var onDateLongClick: (LocalDate) -> Unit = NoopDateLongClick

  private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    textAlign = Paint.Align.CENTER
    textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, resources.displayMetrics)
  }
  private val selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = ContextCompat.getColor(context, R.color.calendar_selected_day)
  }
  private val dayTextColor = ContextCompat.getColor(context, R.color.calendar_day_text)
  private val otherMonthTextColor = ContextCompat.getColor(context, R.color.calendar_other_month_text)
  private val todayTextColor = ContextCompat.getColor(context, R.color.calendar_today_text)

  private var cellBitmap: Bitmap? = null

  // A plain OnGestureListener (no double-tap listener), so a quick second tap on a day is a tap too.
  private val gestureDetector = GestureDetector(context, object : GestureDetector.OnGestureListener {
    // The detector only sees the rest of a gesture if down returns true; without it, taps and long
    // presses never arrive.
    override fun onDown(e: MotionEvent): Boolean = true

    override fun onShowPress(e: MotionEvent) {}

    // Scroll and fling are not consumed here.
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean = false

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean = false

    override fun onSingleTapUp(e: MotionEvent): Boolean {
      val date = dateAt(e.x, e.y) ?: return false
      onDateClick(date)
      return true
    }

    override fun onLongPress(e: MotionEvent) {
      val date = dateAt(e.x, e.y) ?: return
      performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS)
      onDateLongClick(date)
    }
  })

  private fun cellWidth(): Float = width / COLUMNS.toFloat()

  private fun cellHeight(): Float = height / ROWS.toFloat()

  /**
   * Date shown in the first cell: the month's first day moved back to the start of its week.
   */
  private fun firstCellDate(): LocalDate {
    val first = selectedMonth.withDayOfMonth(1)
    return first.minusDays(columnOf(first))
  }

  /** Column of a date, counted from firstDayOfWeek. Joda: Monday 1 .. Sunday 7. */
  private fun columnOf(date: LocalDate): Int {
    // Maps Joda Monday 1 .. Sunday 7 onto Calendar Sunday 1 .. Saturday 7: Sunday 7 % 7 + 1 = 1,
    // Monday 1 % 7 + 1 = 2.
    val calendarDay = date.dayOfWeek % 7 + 1
    // Adding COLUMNS before the second % keeps the result in 0..6 when calendarDay is below
    // firstDayOfWeek. For example, Sunday (1) with firstDayOfWeek 2 gives (-1 % 7 + 7) % 7 = 6.
    return ((calendarDay - firstDayOfWeek) % COLUMNS + COLUMNS) % COLUMNS
  }

  private fun dateAt(x: Float, y: Float): LocalDate? {
    // There is no date before layout or outside the view. coerceIn still catches float rounding at
    // the right and bottom edges.
    if (width <= 0 || height <= 0 || x < 0 || y < 0 || x >= width || y >= height) return null
    val column = (x / cellWidth()).toInt().coerceIn(0, COLUMNS - 1)
    val row = (y / cellHeight()).toInt().coerceIn(0, ROWS - 1)
    // Six rows of seven always hold the whole month: at most 6 leading days plus 31 days is 37 of
    // 42 cells.
    return firstCellDate().plusDays(row * COLUMNS + column)
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val cellW = cellWidth()
    val cellH = cellHeight()
    // Drawing is skipped before layout and for sub-pixel cells, because createBitmap rejects a
    // zero width or height.
    if (cellW < 1 || cellH < 1) return

    // CalendarDayPainter sizes its shapes from the canvas it gets, so each cell is painted
    // into its own cell-sized bitmap.
    var bitmap = cellBitmap
    // The bitmap is reused across frames and only recreated when the whole-pixel cell size
    // changes.
    if (bitmap == null || bitmap.width != cellW.toInt() || bitmap.height != cellH.toInt()) {
      bitmap = Bitmap.createBitmap(cellW.toInt(), cellH.toInt(), Bitmap.Config.ARGB_8888)
      cellBitmap = bitmap
    }
    val cellCanvas = Canvas(bitmap!!)

    val today = LocalDate()
    val start = firstCellDate()
    val radius = Math.min(cellW, cellH) * 0.32f
    for (row in 0 until ROWS) {
      for (column in 0 until COLUMNS) {
        val date = start.plusDays(row * COLUMNS + column)
        val left = column * cellW
        val top = row * cellH

        val centerX = left + cellW / 2
        val centerY = top + cellH / 2
        val isSelected = date == selectedDay
        // The selection mark goes under the cell painting, so the day's dots stay visible on it.
        if (isSelected) {
          canvas.drawCircle(centerX, centerY, radius, selectionPaint)
        }

        // The cell bitmap is cleared before each cell, or the previous cell's painting would show
        // through.
        bitmap.eraseColor(Color.TRANSPARENT)
        drawCellBackground(date, cellCanvas)
        canvas.drawBitmap(bitmap, left, top, null)

        // Leading and trailing days of the neighbouring months get otherMonthTextColor.
        val inMonth = date.monthOfYear == selectedMonth.monthOfYear && date.year == selectedMonth.year
        textPaint.color = when {
          // Selection wins over the today and other-month colours, so the number stays white on
          // the selection circle.
          isSelected -> Color.WHITE
          !inMonth -> otherMonthTextColor
          date == today -> todayTextColor
          else -> dayTextColor
        }
        textPaint.typeface = if (date == today) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // Moves the baseline by half the text height so the digits are centred vertically on
        // centerY.
        val baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(date.dayOfMonth.toString(), centerX, baseline, textPaint)
      }
    }
  }

  companion object {
    private const val COLUMNS = 7
    private const val ROWS = 6
  }
}
