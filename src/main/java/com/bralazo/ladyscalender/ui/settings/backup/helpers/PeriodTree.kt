/*
 * Holds the backup document's content: format version, cycle-calculation settings and three record
 * lists. Every property has a default, so a JSON file lacking a key reads back with that default,
 * such as version 1, the highest import accepts.
 */
package com.bralazo.ladyscalender.ui.settings.backup.helpers

import com.bralazo.ladyscalender.db.model.Menstruation
import com.bralazo.ladyscalender.db.model.Note
import com.bralazo.ladyscalender.db.model.info.Info
import com.bralazo.ladyscalender.services.CycleCalculator

data class PeriodTree(
        var version: Int = 1,
        var cycleLength: Int = CycleCalculator.Companion.defaultCycleLength,
        var menstruationLength: Int = CycleCalculator.Companion.defaultPeriodLength,
        var automaticCalculation: Boolean = true,
        var automaticCalculationLength: Int = 9,
        var automaticIgnoreIrregular: Boolean = true,
        var menstruations: List<Menstruation> = listOf(),
        var infos: List<Info> = listOf(),
        var notes: List<Note> = listOf()
)
