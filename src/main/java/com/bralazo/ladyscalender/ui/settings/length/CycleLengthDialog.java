/*
 * Shows a dialog for choosing a cycle length in days. It holds a number picker limited to 18–60
 * and an optional checkbox that swaps the picker for a noInfo text. The constructor sets up the
 * picker and seeds it with the given length, or with the calculator's default when that length is
 * 0. It also wires the checkbox to applyCheckedState and the Save button to save(). save() passes
 * either the default length or the picker value to cycleSelectedCallback. That callback is a no-op
 * until setCycleSelectedCallback replaces it, so callers set it before the user can press Save.
 * show() logs an open event, then displays the dialog built in the constructor.
 */
package com.bralazo.ladyscalender.ui.settings.length;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.services.CycleCalculator;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CycleLengthDialog {

   public static final CycleLengthDialog.Companion Companion = new CycleLengthDialog.Companion((DefaultConstructorMarker)null);
   /**
    * Receives the chosen length in days on each Save press. Only setCycleSelectedCallback replaces
    * it.
    */
   private Function1<? super Integer, Unit> cycleSelectedCallback;
   private View dialogView;
   private final AlertDialog dialog;
   /**
    * The picker bounds are read only in the constructor. Changing these static fields affects only
    * dialogs built afterwards.
    */
   private static int minCycleLength = 18;
   private static int maxCycleLength = 60;
   private final AnalyticsTracker tracker;


   public CycleLengthDialog(Context context, int cycleLength, boolean showCheckbox) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.tracker = com.bralazo.ladyscalender.services.analytics.AnalyticsTracker.Factory.getInstance();
      // Starting with a no-op lets save() invoke the callback without a null check when the caller
      // never set one.
      this.cycleSelectedCallback = (Function1)NoOpIntListener.INSTANCE;
      // Inflated without a parent. The AlertDialog built below takes it as its content view.
      View inflatedView = LayoutInflater.from(context).inflate(com.bralazo.ladyscalender.R.layout.length_picker_dialog, (ViewGroup)null, false);
      Intrinsics.checkExpressionValueIsNotNull(inflatedView, "inflater.inflate(R.layou…cker_dialog, null, false)");
      this.dialogView = inflatedView;
      NumberPicker picker = (NumberPicker)this.dialogView.findViewById(ResourceIds.ViewIds.numberPicker);
      Intrinsics.checkExpressionValueIsNotNull(picker, "view.numberPicker");
      picker.setMaxValue(maxCycleLength);
      picker = (NumberPicker)this.dialogView.findViewById(ResourceIds.ViewIds.numberPicker);
      Intrinsics.checkExpressionValueIsNotNull(picker, "view.numberPicker");
      picker.setMinValue(minCycleLength);
      picker = (NumberPicker)this.dialogView.findViewById(ResourceIds.ViewIds.numberPicker);
      Intrinsics.checkExpressionValueIsNotNull(picker, "view.numberPicker");
      // A length of 0 means no value is known yet, so the picker starts at the calculator's
      // default. For example, 0 starts at that default, while 30 starts at 30.
      if(cycleLength == 0) {
         cycleLength = CycleCalculator.Companion.getDefaultCycleLength();
      }

      picker.setValue(cycleLength);
      picker = (NumberPicker)this.dialogView.findViewById(ResourceIds.ViewIds.numberPicker);
      Intrinsics.checkExpressionValueIsNotNull(picker, "view.numberPicker");
      // With wrapping off, scrolling stops at 18 and 60 instead of jumping from one end to the
      // other.
      picker.setWrapSelectorWheel(false);
      TextView noInfoText = (TextView)this.dialogView.findViewById(ResourceIds.ViewIds.noInfo);
      Intrinsics.checkExpressionValueIsNotNull(noInfoText, "view.noInfo");
      noInfoText.setText((CharSequence)context.getString(com.bralazo.ladyscalender.R.string.no_info_cycle_length));
      ((CheckBox)this.dialogView.findViewById(ResourceIds.ViewIds.checkbox)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new CompoundButton.OnCheckedChangeListener() {
         // Each tick or untick swaps which of the picker and the noInfo text is visible, and logs
         // the change.
         public final void onCheckedChanged(CompoundButton button, boolean checked) {
            CycleLengthDialog.this.applyCheckedState(checked);
         }
      }));
      CheckBox checkbox = (CheckBox)this.dialogView.findViewById(ResourceIds.ViewIds.checkbox);
      Intrinsics.checkExpressionValueIsNotNull(checkbox, "view.checkbox");
      int visibility;
      if(showCheckbox) {
         // A GONE checkbox leaves no gap in the layout.
         visibility = View.VISIBLE;
      } else {
         visibility = View.GONE;
      }

      // When the checkbox is hidden the user cannot tick it, so save() reads whatever state the
      // layout gave it.
      checkbox.setVisibility(visibility);
      picker = (NumberPicker)this.dialogView.findViewById(ResourceIds.ViewIds.numberPicker);
      Intrinsics.checkExpressionValueIsNotNull(picker, "view.numberPicker");
      picker.getValue();
      // Cancel has no listener, so it only dismisses and the callback never runs. Save routes to
      // save().
      AlertDialog builtDialog = (new AlertDialog.Builder(context)).setTitle(com.bralazo.ladyscalender.R.string.cycle_long).setView(this.dialogView).setNegativeButton(com.bralazo.ladyscalender.R.string.app_cancel, null).setPositiveButton(com.bralazo.ladyscalender.R.string.app_save, (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
         public final void onClick(DialogInterface dialogInterface, int which) {
            CycleLengthDialog.this.save();
         }
      })).create();
      Intrinsics.checkExpressionValueIsNotNull(builtDialog, "AlertDialog.Builder(cont…                .create()");
      this.dialog = builtDialog;
   }

   // Default-argument constructor: bit 4 of the mask makes showCheckbox default to true.
   public CycleLengthDialog(Context context, int cycleLength, boolean showCheckbox, int mask, DefaultConstructorMarker marker) {
      // For example, mask 4 with showCheckbox false gives (4 & 4) != 0, so the checkbox is shown.
      // Mask 0 keeps the value that was passed.
      this(context, cycleLength, (mask & 4) != 0 ? true : showCheckbox);
   }

   /**
    * Replaces any earlier callback rather than adding to it. It must be set before the user
    * presses Save, or the no-op swallows the value.
    */
   public final void setCycleSelectedCallback(Function1<? super Integer, Unit> callback) {
      Intrinsics.checkParameterIsNotNull(callback, "<set-?>");
      this.cycleSelectedCallback = callback;
   }

   /**
    * A ticked checkbox overrides the picker. With the picker on 35 and the box ticked the result
    * is the calculator's default; unticked, it is 35.
    */
   private final void save() {
      CheckBox checkbox = (CheckBox)this.dialogView.findViewById(ResourceIds.ViewIds.checkbox);
      Intrinsics.checkExpressionValueIsNotNull(checkbox, "view.checkbox");
      int length;
      if(checkbox.isChecked()) {
         length = CycleCalculator.Companion.getDefaultCycleLength();
      } else {
         NumberPicker picker = (NumberPicker)this.dialogView.findViewById(ResourceIds.ViewIds.numberPicker);
         Intrinsics.checkExpressionValueIsNotNull(picker, "view.numberPicker");
         length = picker.getValue();
      }

      // Runs once per Save press, inside the button's click handler.
      this.cycleSelectedCallback.invoke(length);
   }

   /**
    * INVISIBLE keeps the hidden view's space and the dialog does not resize when
    * toggled. Exactly one of picker and noInfo text is visible.
    */
   private final void applyCheckedState(boolean checked) {
      if(checked) {
         NumberPicker picker = (NumberPicker)this.dialogView.findViewById(ResourceIds.ViewIds.numberPicker);
         Intrinsics.checkExpressionValueIsNotNull(picker, "view.numberPicker");
         picker.setVisibility(View.INVISIBLE);
         TextView noInfoText = (TextView)this.dialogView.findViewById(ResourceIds.ViewIds.noInfo);
         Intrinsics.checkExpressionValueIsNotNull(noInfoText, "view.noInfo");
         noInfoText.setVisibility(View.VISIBLE);
      } else {
         NumberPicker picker = (NumberPicker)this.dialogView.findViewById(ResourceIds.ViewIds.numberPicker);
         Intrinsics.checkExpressionValueIsNotNull(picker, "view.numberPicker");
         picker.setVisibility(View.VISIBLE);
         TextView noInfoText = (TextView)this.dialogView.findViewById(ResourceIds.ViewIds.noInfo);
         Intrinsics.checkExpressionValueIsNotNull(noInfoText, "view.noInfo");
         noInfoText.setVisibility(View.INVISIBLE);
      }

      // Every toggle is tracked as a click.
      this.tracker.trackEvent("cycle_checkbox", UserAction.CLICK, "checked " + checked, 0L);
   }

   /**
    * The open event is logged on every call, before the dialog is displayed.
    */
   public final void show() {
      // Logged with an empty label and a zero value.
      this.tracker.trackEvent("cycle_picker", UserAction.OPEN, "", 0L);
      this.dialog.show();
   }

   /**
    * Has no state or methods. The constructor taking a DefaultConstructorMarker only delegates to
    * the private one.
    */
   public static final class Companion {

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
