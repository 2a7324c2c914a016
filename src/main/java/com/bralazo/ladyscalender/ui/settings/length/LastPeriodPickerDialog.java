/*
 * Shows a dialog for picking the last-period start date. It holds a calendar that cannot go past
 * today and a checkbox that swaps the calendar for a noInfo text. Calendar changes update
 * selectedDate, which starts as today. Save calls submit(), which passes null when the box is
 * ticked and selectedDate otherwise to dateCallback. dateCallback is a no-op until setDateCallback
 * replaces it. show() logs an open event and displays the dialog built in the constructor.
 */
package com.bralazo.ladyscalender.ui.settings.length;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public final class LastPeriodPickerDialog {

   /**
    * Receives the chosen date, or null for no info, when Save is pressed.
    */
   private Function1<? super LocalDate, Unit> dateCallback;
   private View dialogView;
   private final AlertDialog dialog;
   /**
    * Starts as today, so pressing Save without touching the calendar reports today. Only
    * updateSelectedDate changes it.
    */
   private LocalDate selectedDate;
   private final AnalyticsTracker tracker;


   public LastPeriodPickerDialog(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.selectedDate = new LocalDate();
      this.tracker = com.bralazo.ladyscalender.services.analytics.AnalyticsTracker.Factory.getInstance();
      this.dateCallback = (Function1)NoOpDateListener.INSTANCE;
      View inflatedView = LayoutInflater.from(context).inflate(com.bralazo.ladyscalender.R.layout.last_period_picker, (ViewGroup)null);
      Intrinsics.checkExpressionValueIsNotNull(inflatedView, "inflater.inflate(R.layou…last_period_picker, null)");
      this.dialogView = inflatedView;
      CalendarView calendar = (CalendarView)this.dialogView.findViewById(ResourceIds.ViewIds.datePicker);
      Intrinsics.checkExpressionValueIsNotNull(calendar, "view.datePicker");
      // The maximum is the start of today in the default time zone, which blocks every future day.
      DateTime today = (new LocalDate()).toDateTimeAtStartOfDay();
      Intrinsics.checkExpressionValueIsNotNull(today, "LocalDate().toDateTimeAtStartOfDay()");
      calendar.setMaxDate(today.getMillis());
      ((CalendarView)this.dialogView.findViewById(ResourceIds.ViewIds.datePicker)).setOnDateChangeListener((CalendarView.OnDateChangeListener)(new CalendarView.OnDateChangeListener() {
         public final void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {
            // CalendarView months are 0-based while LocalDate months are 1-based. For example,
            // month 0 becomes January, month 1.
            LastPeriodPickerDialog.updateSelectedDate(LastPeriodPickerDialog.this, new LocalDate(year, month + 1, dayOfMonth));
         }
      }));
      ((CheckBox)this.dialogView.findViewById(ResourceIds.ViewIds.checkbox)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new CompoundButton.OnCheckedChangeListener() {
         public final void onCheckedChanged(CompoundButton button, boolean checked) {
            LastPeriodPickerDialog.this.applyCheckedState(checked);
         }
      }));
      // Cancel has no listener, so it only dismisses and the callback never runs. Save routes to
      // submit().
      AlertDialog builtDialog = (new AlertDialog.Builder(context)).setTitle(com.bralazo.ladyscalender.R.string.last_period_date).setView(this.dialogView).setNegativeButton(com.bralazo.ladyscalender.R.string.app_cancel, null).setPositiveButton(com.bralazo.ladyscalender.R.string.app_save, (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
         public final void onClick(DialogInterface dialogInterface, int which) {
            LastPeriodPickerDialog.this.submit();
         }
      })).create();
      Intrinsics.checkExpressionValueIsNotNull(builtDialog, "AlertDialog.Builder(cont…                .create()");
      this.dialog = builtDialog;
   }

   /**
    * Only one of the calendar and the noInfo text is shown at a
    * time.
    */
   private final void applyCheckedState(boolean checked) {
      if (checked) {
         CalendarView calendar = (CalendarView)this.dialogView.findViewById(ResourceIds.ViewIds.datePicker);
         Intrinsics.checkExpressionValueIsNotNull(calendar, "view.datePicker");
         calendar.setVisibility(View.INVISIBLE);

         TextView noInfoText = (TextView)this.dialogView.findViewById(ResourceIds.ViewIds.noInfo);
         Intrinsics.checkExpressionValueIsNotNull(noInfoText, "view.noInfo");
         noInfoText.setVisibility(View.VISIBLE);
      } else {
         CalendarView calendar = (CalendarView)this.dialogView.findViewById(ResourceIds.ViewIds.datePicker);
         Intrinsics.checkExpressionValueIsNotNull(calendar, "view.datePicker");
         calendar.setVisibility(View.VISIBLE);

         TextView noInfoText = (TextView)this.dialogView.findViewById(ResourceIds.ViewIds.noInfo);
         Intrinsics.checkExpressionValueIsNotNull(noInfoText, "view.noInfo");
         noInfoText.setVisibility(View.INVISIBLE);
      }

      // Logs every toggle with the new checked state in its label.
      this.tracker.trackEvent("period_checkbox", UserAction.CLICK, "checked " + checked, 0L);
   }

   /**
    * A ticked checkbox wins over any calendar selection. The callback then receives null, which
    * the fragment shows as "-".
    */
   private final void submit() {
      Function1<? super LocalDate, Unit> callback = this.dateCallback;

      LocalDate picked = null;

      CheckBox box = (CheckBox)this.dialogView.findViewById(ResourceIds.ViewIds.checkbox);
      Intrinsics.checkExpressionValueIsNotNull(box, "view.checkbox");
      if(!box.isChecked()) {
         picked = this.selectedDate;
      }

      callback.invoke(picked);
   }

   public static final void onSaveClicked(LastPeriodPickerDialog picker) {
      picker.submit();
   }

   public static final void onCheckedChanged(LastPeriodPickerDialog picker, boolean checked) {
      picker.applyCheckedState(checked);
   }

   /**
    * Called by the calendar listener to record the newly selected day.
    */
   public static final void updateSelectedDate(LastPeriodPickerDialog picker, LocalDate date) {
      picker.selectedDate = date;
   }

   /**
    * Replaces any earlier callback. It must be set before Save, or the no-op discards the date.
    */
   public final void setDateCallback(Function1<? super LocalDate, Unit> callback) {
      Intrinsics.checkParameterIsNotNull(callback, "<set-?>");
      this.dateCallback = callback;
   }

   /**
    * The open event is logged on every call, before the dialog is displayed.
    */
   public final void show() {
      this.tracker.trackEvent("period_picker", UserAction.OPEN, "", 0L);
      this.dialog.show();
   }
}
