/*
 * Shows a Save/Cancel dialog around a number picker for choosing a luteal phase length between 10
 * and 16, with 14 as the fallback. A caller builds it, registers a callback through setOnSelected,
 * then calls show, which logs an open event before displaying the dialog. Pressing Save goes
 * through the static onSave to notifySelected, which reads the wheel and hands the value to that
 * callback. Cancel only closes the dialog.
 */
package com.bralazo.ladyscalender.ui.settings.length;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;

public final class LutealLengthDialog {

    public static final Companion Companion;
    private final AnalyticsTracker analytics;
    /**
     * Starts as the shared no-op, so Save pressed before setOnSelected is called has no visible
     * effect. The field is read only at Save time, so a callback set after construction still
     * applies.
     */
    private Function1<? super Integer, Unit> onSelected;
    private final AlertDialog dialog;
    private View view;
    /**
     * Bounds and fallback for the wheel, fixed once in the static block; every instance reads the
     * same 10 to 16 range and default of 14.
     */
    private static int minLength;
    private static int maxLength;
    private static int defaultLength;

    static {
        Companion = new Companion(null);
        minLength = 10;
        maxLength = 16;
        defaultLength = 14;
    }

    public final void setOnSelected(Function1<? super Integer, Unit> callback) {
        onSelected = callback;
    }

    public static final int getDefaultLength() {
        return defaultLength;
    }

    public LutealLengthDialog(Context context, int currentLength, boolean showCheckbox) {

        analytics = AnalyticsTracker.Factory.getInstance();
        onSelected = LutealLengthNoOp.INSTANCE;
        // Inflated with no parent and kept in a field so notifySelected can find the picker again
        // after construction.
        View view = LayoutInflater.from(context).inflate(R.layout.length_picker_dialog, null);
        this.view = view;
        NumberPicker numberPickerView = (NumberPicker) view.findViewById(ResourceIds.ViewIds.numberPicker);
        numberPickerView.setMaxValue(maxLength);
        numberPickerView.setMinValue(minLength);
        // Zero stands for no stored value: currentLength 0 starts the wheel at 14, while 12 starts
        // it at 12.
        numberPickerView.setValue(currentLength == 0 ? defaultLength : currentLength);
        numberPickerView.setWrapSelectorWheel(false);
        CheckBox checkBox = (CheckBox) view.findViewById(ResourceIds.ViewIds.checkbox);
        // GONE also frees the checkbox's layout space, so the dialog shrinks when it is hidden.
        checkBox.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
        // Cancel gets a null listener, so it only dismisses the dialog and the callback is not
        // called.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.settings_luteal_phase_length).setView(view).setNegativeButton(R.string.app_cancel, null).setPositiveButton(R.string.app_save, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                onSave(LutealLengthDialog.this);
            }
        }).create();
        this.dialog = dialog;
    }

    // Default-argument constructor: bit 4 of the mask means showCheckbox was omitted and defaults to false.
    public LutealLengthDialog(Context context, int currentLength, boolean showCheckbox, int mask, DefaultConstructorMarker marker) {
        this(context, currentLength, (mask & 4) != 0 ? false : showCheckbox);
    }

    public static final void onSave(LutealLengthDialog lengthDialog) {
        lengthDialog.notifySelected();
    }

    public final void show() {
        analytics.trackEvent("luteal_length_picker", UserAction.OPEN, "", 0L);
        dialog.show();
    }

    private final void notifySelected() {
        NumberPicker lutealNumberPickerView = (NumberPicker) view.findViewById(ResourceIds.ViewIds.numberPicker);
        int length = lutealNumberPickerView.getValue();
        onSelected.invoke(Integer.valueOf(length));
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getDefaultLength() {
            return LutealLengthDialog.getDefaultLength();
        }

    }

}
