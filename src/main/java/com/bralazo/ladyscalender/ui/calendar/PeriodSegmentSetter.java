/*
 * Function object that markSegments uses to write a segment type into a day model's
 * recorded-period field. invoke casts both arguments and returns Unit, and the shared INSTANCE is
 * passed wherever this setter is needed.
 */
package com.bralazo.ladyscalender.ui.calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class PeriodSegmentSetter extends Lambda implements Function2 {
        public static final PeriodSegmentSetter INSTANCE = new PeriodSegmentSetter();

        @Override
        @NotNull
        public Object invoke(Object dateModel, Object segment) {
            // Arguments of any other types cause a ClassCastException here.
            this.setPeriodSegment((CycleCalendarModel.CycleDayModel) dateModel, (CycleCalendarModel.SegmentType) segment);
            return Unit.INSTANCE;
        }

        public final void setPeriodSegment(@NotNull CycleCalendarModel.CycleDayModel dateModel, @NotNull CycleCalendarModel.SegmentType segment) {
            Intrinsics.checkParameterIsNotNull(dateModel, "dateModel");
            Intrinsics.checkParameterIsNotNull(segment, "segment");
            dateModel.setPeriodSegment(segment);
        }

        PeriodSegmentSetter() {
            super(2);
        }
}
