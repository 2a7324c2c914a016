/*
 * Draws one year of period history as a 13-column by 32-row grid. The top-left cell holds the
 * year, the first column holds the day numbers 1–31, the top row holds month labels, and the cell
 * at (month, day) marks a period day. Recorded periods are read once at construction for the year
 * current at that time, and setPeriods replaces them and redraws. Each onDraw recomputes cell
 * sizes from the view size. It then paints the grid, the labels, recorded days in the period color
 * and calculator projections in the projection color, all through one shared Paint.
 */
package com.bralazo.ladyscalender.ui.statistics.period.history

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.bralazo.ladyscalender.R
import com.bralazo.ladyscalender.db.AppDatabase
import com.bralazo.ladyscalender.db.model.Menstruation
import com.bralazo.ladyscalender.services.CycleCalculator
import com.bralazo.ladyscalender.utils.AppUtils
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import java.util.Locale

class PeriodHistoryCanvas(context: Context, attrs: AttributeSet) :
    View(context, attrs) {
    private var marginLeft = 0
    private var marginTop = 0
    private var cellWidth = 0
    private var gridWidth = 0
    private var gridHeight = 0
    private var cellHeight = 0
    /**
     * Assigned at the start of each onDraw and read by every draw helper, so those helpers only
     * work when called from onDraw.
     */
    private lateinit var canvas: Canvas
    /**
     * One dp in pixels, used as the grid line width and to raise the horizontal lines by half of
     * it.
     */
    private val strokeWidth = AppUtils.dpToPx(1f, resources)
    private val dateFormatter = DateTimeFormat.forPattern("MMM")
    private val paint = Paint()
    /**
     * Year that is labelled and drawn; drawPeriodDays and drawProjections fill only days inside
     * it.
     */
    private var year = LocalDate().year
    private val yearStart: LocalDate = LocalDate().withYear(year).dayOfYear().withMinimumValue()
    private val yearEnd: LocalDate = LocalDate().withYear(year).dayOfYear().withMaximumValue()

    private val repository = AppDatabase.getInstance().periodDao
    private val cycleCalculator = CycleCalculator()
    /**
     * Periods of the initial year, queried when the view is constructed.
     */
    private var periods = repository.findBetween(yearStart, yearEnd)

    fun setPeriods(value: List<Menstruation>) {
        periods = value
        invalidate()
    }

    fun setYear(year: Int) {
        this.year = year
    }

    private val lightGrayColor = ContextCompat.getColor(context, R.color.light_gray)
    private val periodColor = ContextCompat.getColor(context, R.color.chart_period_primary)
    private val projectionColor = ContextCompat.getColor(context, R.color.chart_period_projection)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        this.canvas = canvas
        computeDimensions()
        // The translation must come before every draw call so that all grid coordinates below are
        // relative to the centered grid's top-left corner.
        translateCanvas()
        setupPaint()
        drawGrid()
        drawYear()
        drawDayNumbers()
        drawMonthLabels()
        drawPeriods()
        drawProjections()
    }

    /**
     * Splits the pixels left over after dividing the view into whole cells between the two
     * margins, so the grid is centered and every cell has an integer size. For example, width 1000
     * gives 1000 % 13 = 12, marginLeft 6, gridWidth 988 and cellWidth 76; height 1000 gives 1000 %
     * 32 = 8, marginTop 4, gridHeight 992 and cellHeight 31.
     */
    private fun computeDimensions() {
        marginLeft = width % monthCount / 2
        marginTop = height % dayCount / 2
        gridWidth = width - marginLeft * 2
        gridHeight = height - marginTop * 2
        cellWidth = gridWidth / monthCount
        cellHeight = gridHeight / dayCount
    }

    private fun translateCanvas() {
        canvas.translate(marginLeft.toFloat(), marginTop.toFloat())
    }

    private fun setupPaint() {
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
    }

    private fun drawGrid() {
        paint.strokeWidth = strokeWidth
        paint.color = lightGrayColor
        var i = 0
        // monthCount + 1 vertical lines close both the left and right edges of the grid.
        while (i < monthCount + 1) { // draw month lines
            canvas.drawLine(
                (i * cellWidth).toFloat(),
                0f,
                (i * cellWidth).toFloat(),
                gridHeight.toFloat(),
                paint
            )
            ++i
        }
        i = 0
        // Each horizontal line is drawn half a stroke above its row boundary, so the stroke covers
        // the pixels just above the boundary.
        while (i < dayCount + 1) { // draw day lines
            canvas.drawLine(
                0f,
                i * cellHeight - strokeWidth / 2,
                gridWidth.toFloat(),
                i * cellHeight - strokeWidth / 2,
                paint
            )
            ++i
        }
    }

    private fun drawYear() {
        val yearString = year.toString()
        // The year label may take 70% of the top-left cell instead of the default 60%.
        val textSize = fitTextSize(yearString, 0.7f)
        paint.isAntiAlias = true
        paint.textSize = textSize
        paint.color = Color.BLACK
        val bounds = Rect()
        paint.getTextBounds(yearString, 0, yearString.length, bounds)
        val textWidth = paint.measureText(yearString)
        // The text is centered: x subtracts half the measured width, and the baseline sits half
        // the glyph height below the cell middle.
        canvas.drawText(
            yearString,
            cellWidth / 2 - textWidth / 2,
            (cellHeight / 2 + bounds.height() / 2).toFloat(),
            paint
        )
    }

    private fun drawDayNumbers() {
        // Sizing from a two-digit sample gives every day number the same size.
        val dayTextSize = fitTextSize(dayLabelSample)
        var yPosition = 0
        paint.color = Color.BLACK
        yPosition += cellHeight
        // Row 0 is the month header, so the loop runs dayCount - 1 = 31 times and puts the numbers
        // 1 to 31 in rows 1 to 31.
        for (i in 0 until dayCount - 1) {
            paint.textSize = dayTextSize
            val dateText = (i + 1).toString()
            val textWidth = paint.measureText(dateText)
            val bounds = Rect()
            paint.getTextBounds(dateText, 0, dateText.length, bounds)
            canvas.drawText(
                dateText,
                cellWidth / 2 - textWidth / 2,
                (cellHeight / 2 + yPosition + bounds.height() / 2).toFloat(),
                paint
            )
            yPosition += cellHeight
        }
    }

    private fun drawMonthLabels() {
        // January of the current date's year. Only its month name is printed, in the device locale
        // and uppercased.
        var date = LocalDate().monthOfYear().withMinimumValue()
        var xPosition = cellWidth
        val monthTextSize = fitTextSize(monthLabelSample)
        // Column 0 holds the day numbers, so the twelve month labels start one cell to the right.
        for (i in 0 until monthCount - 1) {
            paint.textSize = monthTextSize
            val monthText = dateFormatter.print(date).uppercase(Locale.getDefault())
            val bounds = Rect()
            paint.getTextBounds(monthText, 0, monthText.length, bounds)
            val textWidth = paint.measureText(monthText)
            canvas.drawText(
                monthText,
                cellWidth / 2 + xPosition - textWidth / 2,
                (cellHeight / 2 + bounds.height() / 2).toFloat(),
                paint
            )
            xPosition += cellWidth
            date = date.plusMonths(1)
        }
    }

    private fun drawPeriods() {
        paint.color = periodColor
        drawPeriodDays()
    }

    private fun drawProjections() {
        paint.color = projectionColor
        val startOfYear = LocalDate().withYear(year).withDayOfYear(1)
        val endOfYear = LocalDate().withYear(year).dayOfYear().withMaximumValue()
        // Projections start the day after the latest recorded end date, or on January 1 when there
        // are no periods. For example, a last period ending March 7 gives March 8.
        val from = periods.maxByOrNull { it.toDate }?.toDate?.plusDays(1) ?: startOfYear

        val max = AppUtils.maxDate(from, startOfYear)

        cycleCalculator.getMenstruationsBetween(max, endOfYear).forEach {
            // Starting one day early lets the loop increment first, so it visits fromDate through
            // toDate inclusive. A span from the 10th to the 14th visits 10, 11, 12, 13 and 14.
            var current = LocalDate(it.fromDate).minusDays(1)

            while (current.isBefore(it.toDate)) {
                current = current.plusDays(1)

                // Projected days outside the displayed year are skipped, but the walk goes on.
                if (current.isBefore(startOfYear) || current.isAfter(endOfYear))
                    continue

                fillDay(current)
            }
        }
    }

    /**
     * The column is the month number (1–12) and the row is the day of month (1–31), matching the
     * label layout. The bar fills the middle third of the cell width and the full cell height. For
     * example, March 5 with 76 by 31 cells gives x 228 and y 155, so the rect spans 253.33 to
     * 278.67 across and 155 to 186 down.
     */
    private fun fillDay(current: LocalDate) {
        val month = current.monthOfYear
        val day = current.dayOfMonth
        val x = month * cellWidth.toFloat()
        val y = day * cellHeight.toFloat()

        canvas.drawRect(
            x + cellWidth / 3f,
            y,
            (x + cellWidth.toFloat() * 2f / 3f),
            (y + cellHeight),
            paint
        )
    }

    /**
     * Walks every day of each period, both ends included, and fills only the days in the displayed
     * year, so a period crossing New Year shows only its part in this year.
     */
    private fun drawPeriodDays() {
        periods.forEach { m ->

            var current = m.fromDate

            while (!current.isAfter(m.toDate)) {
                if (current.year == year)
                    fillDay(current)

                current = current.plusDays(1)
            }
        }
    }

    // Largest text size whose bounds stay below the given share of a cell
    private fun fitTextSize(text: String, percent: Float = 0.6f): Float {
        // Grows the size one pixel at a time from 3dp, measuring the text after each step, until
        // its height or width reaches the limit.
        var minSize = AppUtils.dpToPx(3f, resources)
        var size: Float
        val maxHeight = cellHeight * percent
        val maxWidth = cellWidth * percent
        do {
            size = ++minSize
            paint.textSize = size
            val bounds = Rect()
            paint.getTextBounds(text, 0, text.length, bounds)
        } while (bounds.height() < maxHeight && bounds.width() < maxWidth)

        // The loop stops on the first size that no longer fits, so one less is returned: if 31
        // fits and 32 reaches the limit, 31 is returned. If the first size tried already fails,
        // the 3dp start is returned. The Paint keeps the oversized value, so callers set textSize
        // again before drawing.
        return size - 1
    }

    companion object {
        /**
         * monthCount and dayCount each include one header cell: 12 months plus the day-number
         * column, and 31 days plus the month-label row. The sample strings fix one label size for
         * all months and one for all days.
         */
        private var monthLabelSample = "JAN"
        private var dayLabelSample = "22"
        private var monthCount = 13
        private var dayCount = 32
    }
}
