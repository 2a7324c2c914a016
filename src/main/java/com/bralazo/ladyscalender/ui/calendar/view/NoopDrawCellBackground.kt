/*
 * Default drawCellBackground for CalendarView; it draws nothing on the given canvas.
 */
package com.bralazo.ladyscalender.ui.calendar.view

import android.graphics.Canvas
import org.joda.time.LocalDate

internal object NoopDrawCellBackground : (LocalDate, Canvas) -> Unit {
  override fun invoke(date: LocalDate, canvas: Canvas) {
    // do nothing
  }
}
