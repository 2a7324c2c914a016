/*
 * Shows a Save/Cancel dialog for picking a period length between 1 and 12 days, with a checkbox
 * that lets the user report no known value instead. The caller sets a callback with setOnSelected
 * and calls show, which logs an open event. Toggling the checkbox goes through onCheckboxToggled
 * to updateVisibility, which swaps the wheel for an explanatory text and logs the click. Save goes
 * through onSave to notifySelected, which reports either the wheel value or, when the checkbox is
 * ticked, the calculator's default period length.
 */
package com.bralazo.ladyscalender.ui.settings.length;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.services.CycleCalculator;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;

public final class PeriodLengthDialog {

    public static final Companion Companion;
    private final AnalyticsTracker analytics;
    /**
     * Defaults to the shared no-op and is read only when Save is pressed, so the callback may be
     * set any time before then.
     */
    private Function1<? super Integer, Unit> onSelected;
    private final AlertDialog dialog;
    private View view;
    /**
     * Wheel bounds shared by every instance, fixed in the static block to 1 and 12.
     */
    private static int minLength;
    private static int maxLength;

    static {
        Companion = new Companion(null);
        minLength = 1;
        maxLength = 12;
    }

    public final void setOnSelected(Function1<? super Integer, Unit> callback) {
        onSelected = callback;
    }

    public PeriodLengthDialog(Context context, int currentLength, boolean showCheckbox) {

        analytics = AnalyticsTracker.Factory.getInstance();
        onSelected = PeriodLengthNoOp.INSTANCE;
        View view = LayoutInflater.from(context).inflate(R.layout.length_picker_dialog, null);
        this.view = view;
        NumberPicker numberPickerView = (NumberPicker) view.findViewById(ResourceIds.ViewIds.numberPicker);
        numberPickerView.setMaxValue(maxLength);
        numberPickerView.setMinValue(minLength);
        // A currentLength of 0 means no stored length. The wheel then starts at
        // getDefaultPeriodLength(), the same value Save reports while the checkbox is ticked.
        numberPickerView.setValue(currentLength == 0 ? CycleCalculator.Companion.getDefaultPeriodLength() : currentLength);
        numberPickerView.setWrapSelectorWheel(false);
        // Text shown in place of the wheel while the checkbox is ticked.
        TextView noInfo = (TextView) view.findViewById(ResourceIds.ViewIds.noInfo);
        noInfo.setText(context.getString(R.string.no_info_period_length));
        CheckBox checkBox = (CheckBox) view.findViewById(ResourceIds.ViewIds.checkbox);
        checkBox.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
        ((CheckBox) view.findViewById(ResourceIds.ViewIds.checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                onCheckboxToggled(PeriodLengthDialog.this, isChecked);
            }
        });
        // Cancel passes no listener, so it only closes the dialog and the callback is not called.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.period_long).setView(view).setNegativeButton(R.string.app_cancel, null).setPositiveButton(R.string.app_save, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                onSave(PeriodLengthDialog.this);
            }
        }).create();
        this.dialog = dialog;
    }

    // Default-argument constructor: bit 4 of the mask means showCheckbox was omitted and defaults to true.
    public PeriodLengthDialog(Context context, int currentLength, boolean showCheckbox, int mask, DefaultConstructorMarker marker) {
        this(context, currentLength, (mask & 4) != 0 ? true : showCheckbox);
    }

    public static final void onSave(PeriodLengthDialog lengthDialog) {
        lengthDialog.notifySelected();
    }

    public static final void onCheckboxToggled(PeriodLengthDialog lengthDialog, boolean isChecked) {
        lengthDialog.updateVisibility(isChecked);
    }

    public final void show() {
        analytics.trackEvent("period_picker", UserAction.OPEN, "", 0L);
        dialog.show();
    }

    /**
     * Looks the checkbox and picker up again through the stored view each time. Example: wheel at
     * 7 with the box unticked reports 7.
     */
    private final void notifySelected() {
        CheckBox checkBox = (CheckBox) view.findViewById(ResourceIds.ViewIds.checkbox);
        // A ticked checkbox wins: Save then reports getDefaultPeriodLength() whatever the wheel shows.
        final int length = checkBox.isChecked()? CycleCalculator.Companion.getDefaultPeriodLength():
                ((NumberPicker) view.findViewById(ResourceIds.ViewIds.numberPicker)).getValue();
        onSelected.invoke(Integer.valueOf(length));
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden view's space, so the dialog keeps its size when
     * wheel and text swap. Both branches end with the same analytics event, whose label reads
     * "checked true" after ticking and "checked false" after unticking.
     */
    private final void updateVisibility(boolean isChecked) {
        if (isChecked) {
            NumberPicker numberPicker = (NumberPicker) view.findViewById(ResourceIds.ViewIds.numberPicker);
            numberPicker.setVisibility(View.INVISIBLE);
            TextView noInfo = (TextView) view.findViewById(ResourceIds.ViewIds.noInfo);
            noInfo.setVisibility(View.VISIBLE);
        } else {
            NumberPicker numberPicker = (NumberPicker) view.findViewById(ResourceIds.ViewIds.numberPicker);
            numberPicker.setVisibility(View.VISIBLE);
            TextView noInfo = (TextView) view.findViewById(ResourceIds.ViewIds.noInfo);
            noInfo.setVisibility(View.INVISIBLE);
        }

        analytics.trackEvent("period_checkbox", UserAction.CLICK, "checked ".concat(String.valueOf(isChecked)), 0L);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
