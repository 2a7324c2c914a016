/*
 * Holds lookup tables that turn an enum constant into a small fixed case number. A caller indexes
 * a table with the constant's ordinal() and gets 1 to n for each listed constant, or 0 for one not
 * listed. The static initializer builds all nine tables once, sizing each from its enum's
 * values().length, so the numbers do not depend on the order in which the enum declares its
 * constants. Some enums have several tables with different numberings, one for each distinct
 * ordering of cases. The arrays are public and their entries can be changed, so a write from
 * anywhere else would alter every lookup through that table.
 */
package com.bralazo.ladyscalender.utils;

import com.bralazo.ladyscalender.db.model.info.InfoCategory;
import com.bralazo.ladyscalender.db.model.info.InfoItem;
import com.bralazo.ladyscalender.services.CycleDayType;
import com.bralazo.ladyscalender.services.FertilityLevel;

// Ordinal lookup tables used by switch statements over the app's enums.
public final class EnumSwitchMaps {
   /**
    * Allocated here with one slot per InfoItem constant and filled in the static block, which runs
    * after this initializer. The InfoOption tables are indexed by InfoItem ordinals and number
    * FLOW_LIGHT through NONE from 1 to 18 in the order written below.
    */
   public static final int[] $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption = new int[InfoItem.values().length];
   /**
    * Same InfoItem constants as the table above, but NONE is 1 and every other constant moves up
    * by one, so FLOW_LIGHT is 2 and NO_OVULATION is 18.
    */
   public static final int[] $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$;
   /**
    * InfoCategory numbering with NONE first: NONE 1, FLOW 2, MOOD 3, SYMPTOMS 4, SEX 5, OVULATION
    * 6.
    */
   public static final int[] $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory;
   /**
    * Indexed by CycleDayType ordinals: PERIOD 1, PROJECTED_PERIOD 2, OVULATION 3, FERTILE 4; any
    * other constant stays 0.
    */
   public static final int[] $SwitchMap$com$happy$ladyscalender$services$DayType;
   /**
    * Holds the same numbers as the DayType table above in a separate array, so a change to one
    * leaves the other as it was.
    */
   public static final int[] $SwitchMap$com$happy$ladyscalender$services$DayType$;
   /**
    * FertilityLevel numbering: LOW 1, MEDIUM 2, HIGH 3, NONE 4.
    */
   public static final int[] $SwitchMap$com$happy$ladyscalender$services$FertilityLevel;
   /**
    * Same numbers as the FertilityLevel table above, kept as its own array.
    */
   public static final int[] $SwitchMap$com$happy$ladyscalender$services$FertilityLevel$;
   /**
    * InfoCategory numbering with NONE last: FLOW 1, MOOD 2, SYMPTOMS 3, SEX 4, OVULATION 5, NONE
    * 6.
    */
   public static final int[] $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory$;
   /**
    * InfoCategory numbering with SEX moved to second: FLOW 1, SEX 2, MOOD 3, SYMPTOMS 4, OVULATION
    * 5, NONE 6.
    */
   public static final int[] $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory$$;

   static {
      // Example: a lookup for FLOW_HEAVY reads slot FLOW_HEAVY.ordinal() and gets 3, wherever
      // FLOW_HEAVY sits in InfoItem. If a constant named here is renamed or removed from its enum,
      // this class no longer compiles.
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption[InfoItem.FLOW_LIGHT.ordinal()] = 1;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption[InfoItem.FLOW_MEDIUM.ordinal()] = 2;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption[InfoItem.FLOW_HEAVY.ordinal()] = 3;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption[InfoItem.HAPPY.ordinal()] = 4;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption[InfoItem.SAD.ordinal()] = 5;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption[InfoItem.CALM.ordinal()] = 6;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption[InfoItem.ALL_FINE.ordinal()] = 7;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption[InfoItem.HEADACHE.ordinal()] = 8;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption[InfoItem.CRAMPS.ordinal()] = 9;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption[InfoItem.TENDER_BREASTS.ordinal()] = 10;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption[InfoItem.ACNE.ordinal()] = 11;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption[InfoItem.BLOATING.ordinal()] = 12;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption[InfoItem.NO_SEX.ordinal()] = 13;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption[InfoItem.PROTECTED_SEX.ordinal()] = 14;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption[InfoItem.UNPROTECTED_SEX.ordinal()] = 15;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption[InfoItem.OVULATION.ordinal()] = 16;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption[InfoItem.NO_OVULATION.ordinal()] = 17;
      // NONE is numbered last in this table and first in the next, the only difference between the
      // two.
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption[InfoItem.NONE.ordinal()] = 18;
      // Each later table is assigned just before its entries are written; all of them are complete
      // when class initialization finishes, before any caller can read them.
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$ = new int[InfoItem.values().length];
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$[InfoItem.NONE.ordinal()] = 1;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$[InfoItem.FLOW_LIGHT.ordinal()] = 2;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$[InfoItem.FLOW_MEDIUM.ordinal()] = 3;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$[InfoItem.FLOW_HEAVY.ordinal()] = 4;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$[InfoItem.HAPPY.ordinal()] = 5;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$[InfoItem.SAD.ordinal()] = 6;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$[InfoItem.CALM.ordinal()] = 7;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$[InfoItem.ALL_FINE.ordinal()] = 8;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$[InfoItem.HEADACHE.ordinal()] = 9;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$[InfoItem.CRAMPS.ordinal()] = 10;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$[InfoItem.TENDER_BREASTS.ordinal()] = 11;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$[InfoItem.ACNE.ordinal()] = 12;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$[InfoItem.BLOATING.ordinal()] = 13;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$[InfoItem.NO_SEX.ordinal()] = 14;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$[InfoItem.PROTECTED_SEX.ordinal()] = 15;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$[InfoItem.UNPROTECTED_SEX.ordinal()] = 16;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$[InfoItem.OVULATION.ordinal()] = 17;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoOption$[InfoItem.NO_OVULATION.ordinal()] = 18;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory = new int[InfoCategory.values().length];
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory[InfoCategory.NONE.ordinal()] = 1;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory[InfoCategory.FLOW.ordinal()] = 2;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory[InfoCategory.MOOD.ordinal()] = 3;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory[InfoCategory.SYMPTOMS.ordinal()] = 4;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory[InfoCategory.SEX.ordinal()] = 5;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory[InfoCategory.OVULATION.ordinal()] = 6;
      // Sized by CycleDayType.values().length, so a constant added to that enum gets a slot that
      // stays 0 and matches none of the numbered cases.
      $SwitchMap$com$happy$ladyscalender$services$DayType = new int[CycleDayType.values().length];
      $SwitchMap$com$happy$ladyscalender$services$DayType[CycleDayType.PERIOD.ordinal()] = 1;
      $SwitchMap$com$happy$ladyscalender$services$DayType[CycleDayType.PROJECTED_PERIOD.ordinal()] = 2;
      $SwitchMap$com$happy$ladyscalender$services$DayType[CycleDayType.OVULATION.ordinal()] = 3;
      $SwitchMap$com$happy$ladyscalender$services$DayType[CycleDayType.FERTILE.ordinal()] = 4;
      $SwitchMap$com$happy$ladyscalender$services$DayType$ = new int[CycleDayType.values().length];
      $SwitchMap$com$happy$ladyscalender$services$DayType$[CycleDayType.PERIOD.ordinal()] = 1;
      $SwitchMap$com$happy$ladyscalender$services$DayType$[CycleDayType.PROJECTED_PERIOD.ordinal()] = 2;
      $SwitchMap$com$happy$ladyscalender$services$DayType$[CycleDayType.OVULATION.ordinal()] = 3;
      $SwitchMap$com$happy$ladyscalender$services$DayType$[CycleDayType.FERTILE.ordinal()] = 4;
      $SwitchMap$com$happy$ladyscalender$services$FertilityLevel = new int[FertilityLevel.values().length];
      $SwitchMap$com$happy$ladyscalender$services$FertilityLevel[FertilityLevel.LOW.ordinal()] = 1;
      $SwitchMap$com$happy$ladyscalender$services$FertilityLevel[FertilityLevel.MEDIUM.ordinal()] = 2;
      $SwitchMap$com$happy$ladyscalender$services$FertilityLevel[FertilityLevel.HIGH.ordinal()] = 3;
      $SwitchMap$com$happy$ladyscalender$services$FertilityLevel[FertilityLevel.NONE.ordinal()] = 4;
      $SwitchMap$com$happy$ladyscalender$services$FertilityLevel$ = new int[FertilityLevel.values().length];
      $SwitchMap$com$happy$ladyscalender$services$FertilityLevel$[FertilityLevel.LOW.ordinal()] = 1;
      $SwitchMap$com$happy$ladyscalender$services$FertilityLevel$[FertilityLevel.MEDIUM.ordinal()] = 2;
      $SwitchMap$com$happy$ladyscalender$services$FertilityLevel$[FertilityLevel.HIGH.ordinal()] = 3;
      $SwitchMap$com$happy$ladyscalender$services$FertilityLevel$[FertilityLevel.NONE.ordinal()] = 4;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory$ = new int[InfoCategory.values().length];
      // Same six categories as the earlier InfoCategory table, but NONE moves from 1 to 6 and the
      // rest shift down by one.
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory$[InfoCategory.FLOW.ordinal()] = 1;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory$[InfoCategory.MOOD.ordinal()] = 2;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory$[InfoCategory.SYMPTOMS.ordinal()] = 3;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory$[InfoCategory.SEX.ordinal()] = 4;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory$[InfoCategory.OVULATION.ordinal()] = 5;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory$[InfoCategory.NONE.ordinal()] = 6;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory$$ = new int[InfoCategory.values().length];
      // SEX comes before MOOD only in this table.
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory$$[InfoCategory.FLOW.ordinal()] = 1;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory$$[InfoCategory.SEX.ordinal()] = 2;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory$$[InfoCategory.MOOD.ordinal()] = 3;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory$$[InfoCategory.SYMPTOMS.ordinal()] = 4;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory$$[InfoCategory.OVULATION.ordinal()] = 5;
      $SwitchMap$com$happy$ladyscalender$db$model$info$InfoCategory$$[InfoCategory.NONE.ordinal()] = 6;
   }
}
