/*
 * Converts LocalDate values to and from "yyyy-MM-dd" text through a single shared instance.
 * Formatting uses a Joda pattern formatter built once in the static initializer, while parsing
 * cuts fixed character positions and converts the digits by hand.
 */
package com.bralazo.ladyscalender.utils;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalDate;
import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class IsoDateHelper {
   public static final IsoDateHelper INSTANCE;
   private static final DateTimeFormatter FORMATTER;

   private IsoDateHelper() {
   }

   /**
    * Takes the year from characters 0–3, the month from 5–6 and the day from 8–9, ignoring the
    * separators and anything after index 9. A string shorter than 10 characters throws from
    * substring, and an out-of-range month or day makes the LocalDate constructor throw.
    */
   public final LocalDate parseIsoDate(String stringDate) {
      Intrinsics.checkParameterIsNotNull(stringDate, "stringDate");
      String yearText = stringDate.substring(0, 4);
      Intrinsics.checkExpressionValueIsNotNull(yearText, "(this as java.lang.Strin…ing(startIndex, endIndex)");
      int year = this.parseDigits(yearText);
      String monthText = stringDate.substring(5, 7);
      Intrinsics.checkExpressionValueIsNotNull(monthText, "(this as java.lang.Strin…ing(startIndex, endIndex)");
      int month = this.parseDigits(monthText);
      String dayText = stringDate.substring(8, 10);
      Intrinsics.checkExpressionValueIsNotNull(dayText, "(this as java.lang.Strin…ing(startIndex, endIndex)");
      int day = this.parseDigits(dayText);
      return new LocalDate(year, month, day);
   }

   public final String formatIsoDate(LocalDate localDate) {
      Intrinsics.checkParameterIsNotNull(localDate, "localDate");
      String formatted = FORMATTER.print((ReadablePartial)localDate);
      Intrinsics.checkExpressionValueIsNotNull(formatted, "FORMATTER.print(localDate)");
      return formatted;
   }

   // Reads the characters as decimal digits without validating them.
   public final int parseDigits(String s) {
      Intrinsics.checkParameterIsNotNull(s, "s");
      int length = s.length();
      int result = 0;
      for (int index = 0; index < length; index++) {
         // 48 is the character code of '0'. For example, "07" gives 0*10+0=0 and then 0*10+7=7. An
         // empty string returns 0.
         result = result * 10 + s.charAt(index) - 48;
      }
      return result;
   }

   static {
      IsoDateHelper instance = new IsoDateHelper();
      INSTANCE = instance;
      // Joda formatters are immutable, so the one instance is shared by every formatIsoDate call.
      FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd");
   }
}
