/*
 * Holds one dated record with a category, an optional item, a measured amount with unit and
 * free-text details, and renders it as a compact brace-delimited string for display.
 */
package com.bralazo.ladyscalender.db.model.info

import com.bralazo.ladyscalender.db.model.BaseModel
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

class Info(

    var type: InfoCategory = InfoCategory.NONE,

    var date: LocalDate = LocalDate(),

    var subtype: InfoItem = InfoItem.NONE,

    var amount: Double = 0.0,

    var unit: MeasureUnit = MeasureUnit.NONE,

    var details: String = "")
    : BaseModel() {

    override fun toString(): String {

        val builder = StringBuilder();

        builder.append("{")
        builder.append(type.name.toLowerCase());
        builder.append(", ")
        builder.append(DAY_MONTH_YEAR_FORMATTER.print(date));
        // Fields left at NONE or empty are skipped, so the output lists only the parts that were
        // set.
        if (subtype != InfoItem.NONE) {
            builder.append(", ")
            builder.append(subtype.name.toLowerCase());
        }
        if (details.isNotEmpty()) {
            builder.append(", ")
            builder.append(details)
        }
        // The amount appears only alongside a unit, rounded to one decimal in the default locale,
        // and is omitted even when non-zero.
        if (unit != MeasureUnit.NONE) {
            builder.append(", ")
            builder.append(String.format("%.1f", amount) + " " + unit);
        }

        return builder.append("}").toString();
    }

    companion object {
        private val DAY_MONTH_YEAR_FORMATTER = DateTimeFormat.forPattern("dd MMM YYYY")
    }
}
