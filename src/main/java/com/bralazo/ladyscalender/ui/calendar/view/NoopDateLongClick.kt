/*
 * Default long-click callback for CalendarView; it ignores the date passed.
 */
package com.bralazo.ladyscalender.ui.calendar.view

import org.joda.time.LocalDate

internal object NoopDateLongClick : (LocalDate) -> Unit {
  override fun invoke(date: LocalDate) {
    // do nothing
  }
}
