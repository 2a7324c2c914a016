/*
 * Default date-click callback for CalendarView; it ignores the date passed.
 */
package com.bralazo.ladyscalender.ui.calendar.view

import org.joda.time.LocalDate

internal object NoopDateClick : (LocalDate) -> Unit {
  override fun invoke(date: LocalDate) {
    // do nothing
  }
}
