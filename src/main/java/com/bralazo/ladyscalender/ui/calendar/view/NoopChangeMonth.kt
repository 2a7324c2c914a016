/*
 * Default onChangeMonth for CalendarView; it ignores the month it receives.
 */
package com.bralazo.ladyscalender.ui.calendar.view

import org.joda.time.LocalDate

internal object NoopChangeMonth : (LocalDate) -> Unit {
  override fun invoke(date: LocalDate) {
    // do nothing
  }
}
