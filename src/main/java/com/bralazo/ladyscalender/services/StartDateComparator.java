/*
 * Comparator that casts both arguments to Menstruation whatever T is, so other element types fail
 * when cast.
 */
package com.bralazo.ladyscalender.services;

import com.bralazo.ladyscalender.db.model.Menstruation;

import java.util.Comparator;

// Orders menstruations by start date, latest first
public final class StartDateComparator<T> implements Comparator<T> {
  /**
   * Passing second before first reverses the natural date order.
   */
  @Override
  public final int compare(T first, T second) {
    return kotlin.comparisons.ComparisonsKt.compareValues((Comparable)((Menstruation)second).getFromDate(), (Comparable)((Menstruation)first).getFromDate());
  }
}
