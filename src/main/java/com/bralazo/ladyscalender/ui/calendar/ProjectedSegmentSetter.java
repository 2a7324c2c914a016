/*
 * Function object that markSegments uses to write a segment type into a day model's
 * projected-period field. invoke casts both arguments, sets the field and returns Unit; a single
 * shared INSTANCE is used.
 */
package com.bralazo.ladyscalender.ui.calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class ProjectedSegmentSetter extends Lambda implements Function2 {
        public static final ProjectedSegmentSetter INSTANCE = new ProjectedSegmentSetter();

        @Override
        @NotNull
        public Object invoke(Object dateModel, Object segment) {
            // Arguments of any other types cause a ClassCastException here.
            this.setProjectedSegment((CycleCalendarModel.CycleDayModel) dateModel, (CycleCalendarModel.SegmentType) segment);
            return Unit.INSTANCE;
        }

        public final void setProjectedSegment(@NotNull CycleCalendarModel.CycleDayModel dateModel, @NotNull CycleCalendarModel.SegmentType segment) {
            Intrinsics.checkParameterIsNotNull(dateModel, "dateModel");
            Intrinsics.checkParameterIsNotNull(segment, "segment");
            dateModel.setProjectedSegment(segment);
        }

        ProjectedSegmentSetter() {
            super(2);
        }
}
