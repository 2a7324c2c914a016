/*
 * Predicts menstruations, fertile windows, cycle days and a status line from recorded periods and
 * the lengths kept in the shared settings singleton. Projections start from the latest recorded
 * period and step forward by the cycle length from settings. Fertile windows combine recorded and
 * projected periods with ovulation and no-ovulation info entries. recalculate averages the latest
 * recorded periods and writes new cycle and menstruation lengths back into settings, which every
 * later projection then reads. Both DAOs are taken from AppDatabase once, when the object is
 * built.
 */
package com.bralazo.ladyscalender.services;

import android.content.Context;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.dao.InfoDao;
import com.bralazo.ladyscalender.db.dao.MenstruationDao;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.db.model.info.Info;
import com.bralazo.ladyscalender.db.model.info.InfoCategory;
import com.bralazo.ladyscalender.db.model.info.InfoItem;
import com.bralazo.ladyscalender.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.ReadablePartial;

public final class CycleCalculator {

  /**
   * Lengths are read from here on every call, so values written by recalculate take effect on the
   * next projection.
   */
  private final AppSettings settings = AppSettings.Companion.getInstance();
  private final MenstruationDao menstruationRepository =
          AppDatabase.Companion.requireInstance().getPeriodDao();
  private final InfoDao infoRepository =
          AppDatabase.Companion.requireInstance().getInfoDao();

  /**
   * Adds the cycle length to the start of the latest recorded period and builds a period of
   * menstruation length from there; for example, a start on day 1 with cycle 28 and length 5 gives
   * days 29 to 33. Returns null when nothing is recorded.
   */
  public final Menstruation projectNextMenstruation() {
    Menstruation latestPeriod = CollectionsKt.getOrNull(menstruationRepository.findLatest(1),0);

    if (latestPeriod != null) {
      LocalDate projectedDay = latestPeriod.getFromDate().plusDays(settings.getCycleLength());

      // If the latest recorded bleeding already reaches the projected start, the projection would
      // overlap it, so none is given; for example, a start on day 1, cycle 28 and a recorded end
      // on day 29 give null.
      if (latestPeriod.getToDate().compareTo(projectedDay) >= 0) {
        return null;
      }

      Intrinsics.checkExpressionValueIsNotNull((Object)projectedDay, "projectedDay");
      // The end is inclusive, so a length of 5 covers the start day plus four more.
      LocalDate projectedEnd = projectedDay.plusDays(settings.getMenstruationLength() - 1);
      Intrinsics.checkExpressionValueIsNotNull((Object)projectedEnd, "projectedDay.plusDays(st\u2026e.menstruationLength - 1)");
      return new Menstruation(projectedDay, projectedEnd);
    }
    return null;
  }

  /**
   * Negative when the projected start lies before currentDay; null when projectNextMenstruation
   * gives none.
   */
  public final Integer daysUntilNextMenstruation(LocalDate currentDay) {
    Intrinsics.checkParameterIsNotNull(currentDay, "currentDay");
    Menstruation nextPeriod = projectNextMenstruation();
    if (nextPeriod != null) {
      Days days = Days.daysBetween(currentDay, nextPeriod.getFromDate());
      Intrinsics.checkExpressionValueIsNotNull((Object)days, "daysBetween(currentDay, \u2026tedMenstruation.fromDate)");
      return days.getDays();
    }
    return null;
  }

  /**
   * Projects periods spaced by the cycle length, beginning one cycle after the last projected
   * start on or before fromDate. For example, with the latest start on Jan 1, cycle 28, fromDate
   * Feb 10 and toDate Apr 1 in a non-leap year, the chain runs Jan 29, Feb 26, Mar 26, and Apr 23
   * is past toDate, so Feb 26 and Mar 26 are returned.
   */
  public final List<Menstruation> getMenstruationsBetween(LocalDate fromDate, LocalDate toDate) {
    Intrinsics.checkParameterIsNotNull(fromDate, "fromDate");
    Intrinsics.checkParameterIsNotNull(toDate, "toDate");
    List<Menstruation> result = new ArrayList();

    // With no recorded period there is nothing to project from, so the result stays empty.
    if (this.menstruationRepository.count() == 0) {
      return (List)result;
    }

    LocalDate cycleStart = this.findCycleStartBefore(fromDate);
    if (cycleStart == null) {
      Intrinsics.throwNpe();
    }
    cycleStart = this.addCycleLength(cycleStart);

    while (true) {
      if (cycleStart == null) {
        Intrinsics.throwNpe();
      }
      // A period starting on toDate is still included even though it ends after it.
      if (!cycleStart.isAfter(toDate)) {

        LocalDate periodEnd = this.getPeriodEnd(cycleStart);
        result.add(new Menstruation(cycleStart, periodEnd));
        cycleStart = this.addCycleLength(cycleStart);
        continue;
      }

      return (List)result;
    }
  }


  /**
   * Returns an empty list when ovulation is disabled. For each period, newest first, the ovulation
   * day is found and a seven-day window ending the day after it is built, then trimmed so it
   * starts no earlier than fromDate and no earlier than the day after the previous period ends. A
   * window is dropped when its ovulation day is marked as no ovulation, when ovulation is not at
   * least two days before the period, or when trimming moves the start past ovulation.
   */
  public final List<DateRange> calculateFertileWindows(LocalDate fromDate, LocalDate toDate) {
    DateRange fertilePeriod;
    LocalDate windowStart;
    Intrinsics.checkParameterIsNotNull(fromDate, "fromDate");
    Intrinsics.checkParameterIsNotNull(toDate, "toDate");
    if (!this.settings.isOvulationEnabled()) {
      return CollectionsKt.emptyList();
    }

    int lutealLength = this.settings.getLutealLength();

    MenstruationDao menstruationRepository = this.menstruationRepository;
    // Periods starting up to luteal + 5 days after toDate are also loaded, because their windows
    // can still begin inside the range; with luteal 14, a period on toDate + 19 gives ovulation on
    // toDate + 5 and a window starting on toDate.
    LocalDate tempDate = toDate.plusDays(lutealLength + 5);
    Intrinsics.checkExpressionValueIsNotNull((Object)tempDate, "toDate.plusDays(lutealPhase + 5)");
    // Recorded periods, latest first, copied into a mutable list
    List periodsBetween = CollectionsKt.toMutableList((Collection)CollectionsKt.sortedWith((Iterable)menstruationRepository.findBetween(fromDate, tempDate), (Comparator)new StartDateComparator()));

    // The projected period is placed at index 0, keeping the list newest first, whenever it starts
    // on or after fromDate, even if that is past toDate.
    Menstruation nextPeriod = this.projectNextMenstruation();
    if (nextPeriod != null &&
            !(nextPeriod.getFromDate().compareTo(fromDate) < 0)) {
      periodsBetween.add(0, nextPeriod);
    }

    InfoDao infoRepository = this.infoRepository;
    List list = CollectionsKt.listOf(InfoCategory.OVULATION);
    // These entries feed both the ovulation and the no-ovulation day sets built below.
    Iterable symptoms = (Iterable)InfoDao.queryInfos$default(infoRepository, list, null, fromDate, toDate, false, null, 50, null);


    Iterable source;
    Collection destination;
    Iterator infoIterator;
    Object element;
    Object infoDate;
    Info it;
    boolean isOvulation;
    source = symptoms;
    destination = (Collection)(new ArrayList());
    infoIterator = source.iterator();

    // Collect the days marked as ovulation, then the days marked as no ovulation
    while(true) {
      // The inner loop skips entries until one has the OVULATION subtype, which falls through to
      // be added at the end of the outer loop; once the iterator is exhausted, the rest of the
      // method runs in this branch and returns from inside it.
      do {
        if (!infoIterator.hasNext()) {
          source = (Iterable)((List)destination);
          destination = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
          infoIterator = source.iterator();

          while(infoIterator.hasNext()) {
            it = (Info)infoIterator.next();
            infoDate = it.getDate();
            destination.add(infoDate);
          }

          List ovulationDates = (List)destination;
          // A sorted set lets subSet and last pick the latest recorded ovulation inside a range,
          // and several entries on one day count once.
          SortedSet ovulationDays = CollectionsKt.toSortedSet((Iterable)ovulationDates);
          source = symptoms;
          destination = (Collection)(new ArrayList());
          infoIterator = source.iterator();

          while(infoIterator.hasNext()) {
            element = infoIterator.next();
            it = (Info)element;
            boolean isNoOvulation = it.getSubtype() == InfoItem.NO_OVULATION;
            if (isNoOvulation) {
              destination.add(element);
            }
          }

          source = (Iterable)((List)destination);
          destination = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
          infoIterator = source.iterator();

          while(infoIterator.hasNext()) {
            it = (Info)infoIterator.next();
            infoDate = it.getDate();
            destination.add(infoDate);
          }

          Set noOvulationDays = (Set)CollectionsKt.toSet((Iterable)((List)destination));
          List fertileWindows = (List)(new ArrayList());
          int index = 0;

          // Because the list is newest first, index + 1 holds the period before the current one.
          for(int periodCount = periodsBetween.size(); index < periodCount; ++index) {

            Menstruation period = (Menstruation)periodsBetween.get(index);

            Menstruation previousPeriod = (Menstruation)CollectionsKt.getOrNull((List)periodsBetween, index + 1);
            // The oldest listed period is skipped when no recorded period exists before it, since
            // there is then no preceding cycle to hold its ovulation.
            if (previousPeriod == null && this.menstruationRepository.findLatestBefore(period.getFromDate().minusDays(1)) == null) {
              continue;
            }

            LocalDate searchStart = null;
            // The search for a recorded ovulation starts at the previous period's start, or at
            // fromDate for the oldest listed period.
            if (previousPeriod == null || (searchStart = previousPeriod.getFromDate()) == null) {
              searchStart = fromDate;
            }

            // A recorded ovulation wins; otherwise assume it is one luteal phase before the period
            SortedSet ovulationsBeforeThisPeriod = ovulationDays.subSet(searchStart, period.getFromDate());
            LocalDate ovulation;
            if (ovulationsBeforeThisPeriod.size() >= 1) {
              ovulation = (LocalDate)ovulationsBeforeThisPeriod.last();
            } else {
              ovulation = period.getFromDate().minusDays(lutealLength);
            }
            // Ovulation must fall strictly before the day before the period start, so it is at
            // least two days earlier.
            if (!noOvulationDays.contains(ovulation) &&
                    ovulation.compareTo(period.getFromDate().minusDays(1)) < 0) {

              // The window runs from ovulation − 5 to ovulation + 1, seven days inclusive; with a
              // period on Mar 29 and luteal 14, ovulation is Mar 15 and the window runs Mar 10 to
              // Mar 16.
              windowStart = ovulation.minusDays(FERTILE_PERIOD_LENGTH - 2);
              Intrinsics.checkExpressionValueIsNotNull((Object)windowStart, "ovulation.minusDays(FERTILE_PERIOD_LENGTH - 2)");
              LocalDate tempDate2 = ovulation.plusDays(1);
              Intrinsics.checkExpressionValueIsNotNull((Object)tempDate2, "ovulation.plusDays(1)");
              fertilePeriod = new DateRange(windowStart, tempDate2);
              if (fertilePeriod.getStart().compareTo(fromDate) < 0) {
                fertilePeriod.setStart(fromDate);
              }
              // Moves the start to the day after the previous bleeding so the window never
              // overlaps it.
              if (previousPeriod != null &&
                      !(fertilePeriod.getStart().compareTo(previousPeriod.getToDate()) > 0)) {
                windowStart = previousPeriod.getToDate().plusDays(1);
                Intrinsics.checkExpressionValueIsNotNull((Object)windowStart, "previousPeriod.toDate.plusDays(1)");
                fertilePeriod.setStart(windowStart);
              }
              if (fertilePeriod.getStart().compareTo(ovulation) <= 0) {
                fertileWindows.add(fertilePeriod);
              }
            }
          }

          // Windows come out in the same newest-first order as the periods.
          return (List)fertileWindows;
        }

        element = infoIterator.next();
        it = (Info)element;
        isOvulation = it.getSubtype() == InfoItem.OVULATION;
      } while(!isOvulation);

      destination.add(element);
    }
  }

  /**
   * Windows are computed over one cycle from the latest recorded start; because results are newest
   * first, element 0 belongs to the latest period in that span, normally the projected next one
   * when it exists.
   */
  public final DateRange getFertileWindow() {
    Menstruation latestPeriod = CollectionsKt.getOrNull(this.menstruationRepository.findLatest(1),0);
    if (latestPeriod != null) {
      LocalDate periodStart = latestPeriod.getFromDate();
      LocalDate endDate = latestPeriod.getFromDate().plusDays(this.settings.getCycleLength());
      Intrinsics.checkExpressionValueIsNotNull((Object)endDate, "period.fromDate.plusDays(storage.cycleLength)");
      return CollectionsKt.getOrNull(this.calculateFertileWindows(periodStart, endDate),0);
    }
    return null;
  }

  /**
   * Start of the period returned by findLatestBefore for cycleDay plus the cycle length; null when
   * no such period exists.
   */
  public final LocalDate getNextCycleStart(LocalDate cycleDay) {
    Intrinsics.checkParameterIsNotNull(cycleDay, "cycleDay");
    LocalDate periodStart = this.findMenstruationStart(cycleDay);
    return periodStart != null ? periodStart.plusDays(this.settings.getCycleLength()) : null;
  }

  /**
   * Collects the start of the period before cycleDay and the start of the first period after it,
   * then lets computeCycleDay count from them.
   */
  public final Integer getCycleDay(LocalDate cycleDay) {
    Intrinsics.checkParameterIsNotNull(cycleDay, "cycleDay");
    TreeSet cycleDays = (TreeSet)(new TreeSet());

    Menstruation lastMenstruationBefore = this.menstruationRepository.findLatestBefore(cycleDay);
    if (lastMenstruationBefore != null) {
      cycleDays.add(lastMenstruationBefore.getFromDate());
    }

    Menstruation nextMenstruation = this.menstruationRepository.findFirstAfter(cycleDay);
    if (nextMenstruation != null) {
      cycleDays.add(nextMenstruation.getFromDate());
    }

    return computeCycleDay(cycleDay, cycleDays);
  }

  /**
   * floor gives the latest start on or before cycleDay, and the count is inclusive, so the start
   * itself is day 1. Returns null when no start precedes cycleDay, when the count reaches 100, or
   * when the day is too far ahead.
   */
  public final Integer computeCycleDay(LocalDate cycleDay,
                                       TreeSet<LocalDate> surroundingMenstruationsStartDates) {
    Intrinsics.checkParameterIsNotNull(cycleDay, "cycleDay");
    Intrinsics.checkParameterIsNotNull(surroundingMenstruationsStartDates, "surroundingMenstruationsStartDates");
    TreeSet cycleDays = surroundingMenstruationsStartDates;

    LocalDate firstDayOfCycle = (LocalDate)cycleDays.floor(cycleDay);
    if (firstDayOfCycle != null) {
      Days daysBetween = Days.daysBetween(firstDayOfCycle, cycleDay);
      Intrinsics.checkExpressionValueIsNotNull((Object)daysBetween, "daysBetween(firstDayOfCycle, cycleDay)");
      int days = daysBetween.getDays() + 1;
      LocalDate today = new LocalDate();

      boolean valid = days < 100;

      // True when a start on or after cycleDay is known; if cycleDay is itself a start, floor and
      // ceiling both return it.
      boolean beforeNextMenstruation =
              cycleDays.ceiling(cycleDay) != null;

      // Future days past the expected cycle length get no number unless a later period is known
      boolean tooFar = days > this.settings.getCycleLength()
              && cycleDay.isAfter(today) && !beforeNextMenstruation;

      // For example, with cycle 28, a future day 30 days after the last start and no later start
      // gives null, while the same day in the past gives 31.
      return valid && !tooFar ? Integer.valueOf(days) : null;
    }
    return null;
  }

  private final LocalDate addCycleLength(LocalDate menstruationFirstDay) {
    LocalDate tmpDate = menstruationFirstDay.plusDays(this.settings.getCycleLength());
    Intrinsics.checkExpressionValueIsNotNull((Object)tmpDate, "menstruationFirstDay.plusDays(storage.cycleLength)");
    return tmpDate;
  }

  /**
   * Inclusive end, as in projectNextMenstruation.
   */
  private final LocalDate getPeriodEnd(LocalDate periodFirstDay) {
    LocalDate tmpDate = periodFirstDay.plusDays(this.settings.getMenstruationLength() - 1);
    Intrinsics.checkExpressionValueIsNotNull((Object)tmpDate, "periodFirstDay.plusDays(\u2026e.menstruationLength - 1)");
    return tmpDate;
  }

  /**
   * Steps forward from the latest recorded start by the cycle length until passing date, then
   * steps back once, giving the last projected start on or before date; if the recorded start is
   * already after date it is returned unchanged. For example, start Jan 1, cycle 28 and date Feb
   * 10 step to Jan 29, Feb 26, then back to Jan 29.
   */
  private final LocalDate findCycleStartBefore(LocalDate date) {
    List nextFew = this.menstruationRepository.findLatest(1);

    if (nextFew.isEmpty()) {
      return null;
    }

    LocalDate valueIterator = ((Menstruation) nextFew.get(0)).getFromDate();
    Object firstFromDate = valueIterator;

    while (!valueIterator.isAfter(date)) {
      valueIterator = valueIterator.plusDays(this.settings.getCycleLength());
      Intrinsics.checkExpressionValueIsNotNull((Object)valueIterator, "iterator.plusDays(storage.cycleLength)");
    }

    // The step back is skipped when the loop never advanced, so a start after date is kept as it
    // is.
    if (!Intrinsics.areEqual(valueIterator, firstFromDate)) {
      valueIterator = valueIterator.minusDays(this.settings.getCycleLength());
      Intrinsics.checkExpressionValueIsNotNull((Object)valueIterator, "iterator.minusDays(storage.cycleLength)");
    }

    return valueIterator;
  }

  private final LocalDate findMenstruationStart(LocalDate date) {
    Menstruation existing = this.menstruationRepository.findLatestBefore(date);
    return existing != null ? existing.getFromDate() : null;
  }

  /**
   * N averaged cycles need N + 1 start dates, hence one more period than the configured count.
   */
  public final void recalculate() {
    List lastMenstruations = this.menstruationRepository.findLatest(this.settings.getAutomaticCalculationLength() + 1);
    this.updatePeriodLength(lastMenstruations);
    this.updateCycleLength(lastMenstruations);
  }

  /**
   * Measures the days from the start of each element to the start of the element before it, from
   * the end of the list forward. The rounded mean of the counted cycles becomes the cycle length;
   * for example, 28 and 31 give 29.5, rounded to 30. Fewer than two periods reset it to the
   * default, and if every cycle is excluded the setting is left unchanged.
   */
  private final void updateCycleLength(List<Menstruation> menstruations) {
    int result;
    int lengthSum;
    if (menstruations.size() > 1) {
      lengthSum = 0;
      result = menstruations.size() - 1;
      int countedCycles = 0;
      for (int i = result; i >= 1; --i) {
        Menstruation earlierPeriod = (Menstruation)menstruations.get(i);
        Menstruation laterPeriod = (Menstruation)menstruations.get(i + -1);
        Days cycleDays = Days.daysBetween(earlierPeriod.getFromDate(), laterPeriod.getFromDate());
        Intrinsics.checkExpressionValueIsNotNull((Object)cycleDays, "daysBetween(prevPeriod.f\u2026ate, nextPeriod.fromDate)");
        // Cycles outside 18 to 60 days only count when irregular cycles are not ignored
        if (18 <= cycleDays.getDays() && 60 >= cycleDays.getDays() || !this.settings.isAutomaticIgnoreIrregular()) {
          lengthSum  += cycleDays.getDays();
          countedCycles++;
        }
      }

      if (countedCycles > 0) {
        result = Math.round((float)lengthSum /(float)countedCycles);
        settings.setCycleLength(result);
      }
    } else {
      settings.setCycleLength(DEFAULT_CYCLE_LENGTH);
    }

  }

  /**
   * Averages inclusive period lengths, counting only lengths from 1 to 16; for example, 4 and 5
   * give 4.5, rounded to 5. An empty list resets the default, and if none are counted the setting
   * is left unchanged.
   */
  private final void updatePeriodLength(List<Menstruation> menstruations) {
    if (!menstruations.isEmpty()) {

      int lengthSum = 0;
      int periods = 0;
      Iterator periodIterator = menstruations.iterator();

      while(periodIterator.hasNext()) {
        Object element = periodIterator.next();
        Menstruation period = (Menstruation)element;
        Days periodDays = Days.daysBetween(period.getFromDate(), period.getToDate());
        Intrinsics.checkExpressionValueIsNotNull((Object)periodDays, "daysBetween(period.fromDate, period.toDate)");
        int length = periodDays.getDays() + 1;
        if (1 <= length && 16 >= length) {
          lengthSum += length;
          ++periods;
        }
      }

      if (periods > 0) {
        int result = Math.round((float)lengthSum / (float)periods);
        settings.setMenstruationLength(result);
      }
    }
    else {
      settings.setMenstruationLength(DEFAULT_PERIOD_LENGTH);
    }

  }

  /**
   * Picks one status in priority order: first day of a projected period, days of delay, inside the
   * latest bleeding, ovulation day, days until fertility, inside the fertile window, and otherwise
   * days until the next period. Returns an empty string when no period is recorded or no next
   * start is found.
   */
  public final String getStatusText(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Menstruation lastBleeding = CollectionsKt.firstOrNull(this.menstruationRepository.findLatest(1));
    if (lastBleeding != null) {
      LocalDate today = new LocalDate();
      // Taking the later of today and the latest start keeps the lookup from landing before a
      // period recorded with a future date.
      LocalDate activeAtStartDay = AppUtils.INSTANCE.maxDate(today, lastBleeding.getFromDate());
      LocalDate projectedPeriodFirstDay = this.getNextCycleStart(activeAtStartDay);
      if (projectedPeriodFirstDay != null) {
        String pluralText;
        if (Intrinsics.areEqual(projectedPeriodFirstDay, today)) {
          pluralText = context.getString(R.string.status_first_day);
          Intrinsics.checkExpressionValueIsNotNull((Object)pluralText, "context.getString(R.string.status_first_day)");
          return pluralText;
        } else if (today.compareTo(projectedPeriodFirstDay) > 0) {
          Days delayDays = Days.daysBetween((ReadablePartial) projectedPeriodFirstDay, (ReadablePartial) today);
          Intrinsics.checkExpressionValueIsNotNull((Object)delayDays, "Days.daysBetween(projectedPeriodFirstDay, today)");
          int day = delayDays.getDays();
          pluralText = context.getResources().getQuantityString(R.plurals.statusDelayNumberOfDays, day, day);
          Intrinsics.checkExpressionValueIsNotNull((Object)pluralText, "context.resources.getQua\u2026NumberOfDays, days, days)");
          return pluralText;
        } else if (today.compareTo(lastBleeding.getFromDate()) >= 0 && today.compareTo(lastBleeding.getToDate()) <= 0) {
          Days periodDays = Days.daysBetween((ReadablePartial) lastBleeding.getFromDate(), (ReadablePartial) today);
          Intrinsics.checkExpressionValueIsNotNull((Object)periodDays, "Days.daysBetween(lastBleeding.fromDate, today)");
          periodDays.getDays();
          pluralText = context.getString(R.string.status_period_day);
          Intrinsics.checkExpressionValueIsNotNull((Object)pluralText, "context.getString(R.string.status_period_day)");
          return pluralText;
        } else {
          DateRange fertilePeriod = this.getFertileWindow();
          if (fertilePeriod != null && this.settings.isOvulationEnabled()) {
            // The window ends one day after ovulation, so its end minus one is the ovulation day.
            if (Intrinsics.areEqual(today, fertilePeriod.getEnd().minusDays(1))) {
              pluralText = context.getString(R.string.status_ovulation);
              Intrinsics.checkExpressionValueIsNotNull((Object)pluralText, "context.getString(R.string.status_ovulation)");
              return pluralText;
            }
            // Between the end of the latest bleeding and the start of the window, the text counts
            // down to fertility.
            if (today.compareTo(lastBleeding.getToDate()) > 0 && today.compareTo(fertilePeriod.getStart()) < 0) {
              Days daysToFertility = Days.daysBetween((ReadablePartial) today, (ReadablePartial) fertilePeriod.getStart());
              Intrinsics.checkExpressionValueIsNotNull((Object)daysToFertility, "Days.daysBetween(today, fertilePeriod.fromDate)");
              int day = daysToFertility.getDays();
              pluralText = context.getResources().getQuantityString(R.plurals.statusFertilityNumberOfDays, day, day);
              Intrinsics.checkExpressionValueIsNotNull((Object)pluralText, "context.resources.getQua\u2026ertility, dayToFertility)");
              return pluralText;
            }
            if (today.compareTo(fertilePeriod.getStart()) >= 0 && today.compareTo(fertilePeriod.getEnd()) <= 0) {
              pluralText = context.getString(R.string.status_projected_fertility_day);
              Intrinsics.checkExpressionValueIsNotNull((Object)pluralText, "context.getString(R.stri\u2026_projected_fertility_day)");
              return pluralText;
            }
          }

          // Fallback when no earlier case matched: days left until the projected start.
          Days daysToPeriod = Days.daysBetween((ReadablePartial) today, (ReadablePartial) projectedPeriodFirstDay);
          Intrinsics.checkExpressionValueIsNotNull((Object)daysToPeriod, "Days.daysBetween(today, projectedPeriodFirstDay)");
          int day = daysToPeriod.getDays();
          pluralText = context.getResources().getQuantityString(R.plurals.statusNextPeriodNumberOfDays, day, day);
          Intrinsics.checkExpressionValueIsNotNull((Object)pluralText, "context.resources.getQua\u2026, daysBeforeMenstruation)");
          return pluralText;
        }
      } else {
        return "";
      }
    } else {
      return "";
    }
  }

  public static final Defaults Companion;
  /**
   * Used when fewer than two periods are available to measure a cycle.
   */
  private static int DEFAULT_CYCLE_LENGTH = 28;
  /**
   * Used when no period is available to measure.
   */
  private static int DEFAULT_PERIOD_LENGTH = 5;
  /**
   * Window span in days; the window covers ovulation − (7 − 2) through ovulation + 1.
   */
  private static int FERTILE_PERIOD_LENGTH = 7;




  public static final int getDEFAULT_CYCLE_LENGTH$cp() {
    return DEFAULT_CYCLE_LENGTH;
  }

  public static final int getDEFAULT_PERIOD_LENGTH$cp() {
    return DEFAULT_PERIOD_LENGTH;
  }

  static {
    Companion = new Defaults((DefaultConstructorMarker)null);
    DEFAULT_CYCLE_LENGTH = 28;
    DEFAULT_PERIOD_LENGTH = 5;
    FERTILE_PERIOD_LENGTH = 7;
  }

  /**
   * Exposes the two default lengths to other code through accessor methods instead of the private
   * static fields.
   */
  public static final class Defaults {

    private Defaults() {}

    public Defaults(DefaultConstructorMarker marker) {
      this();
    }

    public final int getDefaultCycleLength() {
      return CycleCalculator.getDEFAULT_CYCLE_LENGTH$cp();
    }

    public final int getDefaultPeriodLength() {
      return CycleCalculator.getDEFAULT_PERIOD_LENGTH$cp();
    }
  }


}
