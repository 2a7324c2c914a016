/*
 * Holds one period as a start and end date, both defaulting to today.
 */
package com.bralazo.ladyscalender.db.model

import org.joda.time.LocalDate

data class Menstruation(var fromDate: LocalDate = LocalDate(),
                        var toDate: LocalDate = LocalDate()) : BaseModel() {

}
