/*
 * Shows a dialog with four radio buttons for the automatic calculation length (1, 3, 6 or 9) and
 * writes the chosen length back to AppSettings. The constructor inflates the layout, checks the
 * button for the stored length, and only then builds the AlertDialog around that view. Pressing
 * Save reads the checked button, stores its length, and runs the onSave callback. Analytics gets
 * an OPEN event in show and an EDIT event only when the length actually changes.
 */
package com.bralazo.ladyscalender.ui.settings.views;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;

public final class AutomaticCalculationDialog {
	private final AppSettings settings;
	private final AnalyticsTracker analytics;
	private final AlertDialog dialog;
	/**
	 * Starts as the shared NoOpAction so saveSelection can always call invoke; setOnSave replaces
	 * it, and only the last listener set is kept.
	 */
	private Function0<Unit> onSave;
	private View dialogView;

	public AutomaticCalculationDialog(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		this.settings = AppSettings.Companion.getInstance();
		this.analytics = AnalyticsTracker.Factory.getInstance();
		this.onSave = (Function0<Unit>) NoOpAction.INSTANCE;
		LayoutInflater inflater = LayoutInflater.from(context);
		View inflatedView = inflater.inflate(R.layout.automatic_calculation_dialog, null, false);
		Intrinsics.checkExpressionValueIsNotNull(inflatedView, "inflater.inflate(R.layou…tion_dialog, null, false)");
		this.dialogView = inflatedView;
		// Must run after dialogView is assigned, because it looks the radio buttons up inside that
		// inflated view.
		this.selectCurrentCycle();
		// Cancel has a null listener, so it only dismisses and leaves the stored length unchanged.
		this.dialog = (new AlertDialog.Builder(context)).setTitle(R.string.settings_automatic_calculation_title).setPositiveButton(R.string.app_save, (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialogInterface, int which) {
				saveSelection();
			}
		})).setNegativeButton(R.string.app_cancel, (DialogInterface.OnClickListener)null).setView(this.dialogView).create();
	}

	public final void setOnSave(Function0<Unit> listener) {
		Intrinsics.checkParameterIsNotNull(listener, "<set-?>");
		this.onSave = listener;
	}

	public final void show() {
		// Logged with an empty label and a zero value.
		this.analytics.trackEvent("automatic_calculation_dialog", UserAction.OPEN, "", 0L);
		this.dialog.show();
	}

	private final void saveSelection() {
		int cycleLength = this.readSelectedCycle();
		// EDIT is logged only on a real change: with 3 stored and six checked, the label is "new
		// length: 6". With 3 stored and three checked, nothing is logged.
		if (this.settings.getAutomaticCalculationLength() != cycleLength) {
			this.analytics.trackEvent("automatic_calculation", UserAction.EDIT, "new length: " + cycleLength, 0L);
		}

		// The value is written even when unchanged, so saving always leaves the setting equal to
		// the checked button.
		this.settings.setAutomaticCalculationLength(cycleLength);
		// Runs after the setting is stored, so the callback already sees the new length.
		this.onSave.invoke();
	}

	private final void selectCurrentCycle() {
		RadioButton button;
		// Only 1, 3 and 6 have their own case; 9 and any other stored value, such as 2 or 0, check
		// the nine-cycle button.
		switch(this.settings.getAutomaticCalculationLength()) {
		case 1:
			button = (RadioButton)this.dialogView.findViewById(ResourceIds.ViewIds.oneCycle);
			break;
		case 3:
			button = (RadioButton)this.dialogView.findViewById(ResourceIds.ViewIds.threeCycle);
			break;
		case 6:
			button = (RadioButton)this.dialogView.findViewById(ResourceIds.ViewIds.sixCycle);
			break;
		default:
			button = (RadioButton)this.dialogView.findViewById(ResourceIds.ViewIds.nineCycle);
			break;
		}

		Intrinsics.checkExpressionValueIsNotNull(button, "button");
		button.setChecked(true);
	}

	/**
	 * Tests the buttons in the order one, three, six, nine and returns the length of the first
	 * checked one. It throws IllegalStateException if none is checked; selectCurrentCycle checks
	 * one at construction.
	 */
	private final int readSelectedCycle() {
		RadioButton button = (RadioButton)this.dialogView.findViewById(ResourceIds.ViewIds.oneCycle);
		Intrinsics.checkExpressionValueIsNotNull(button, "view.oneCycle");
		int cycleLength;
		if(button.isChecked()) {
			cycleLength = 1;
		} else {
			button = (RadioButton)this.dialogView.findViewById(ResourceIds.ViewIds.threeCycle);
			Intrinsics.checkExpressionValueIsNotNull(button, "view.threeCycle");
			if(button.isChecked()) {
				cycleLength = 3;
			} else {
				button = (RadioButton)this.dialogView.findViewById(ResourceIds.ViewIds.sixCycle);
				Intrinsics.checkExpressionValueIsNotNull(button, "view.sixCycle");
				if(button.isChecked()) {
					cycleLength = 6;
				} else {
					button = (RadioButton)this.dialogView.findViewById(ResourceIds.ViewIds.nineCycle);
					Intrinsics.checkExpressionValueIsNotNull(button, "view.nineCycle");
					if(button.isChecked()) {
						cycleLength = 9;
					} else {
						throw new IllegalStateException("all buttons unchecked");
					}
				}
			}
		}

		return cycleLength;
	}

	/**
	 * Singleton zero-argument function whose invoke does nothing and returns Unit.INSTANCE, used
	 * as the default onSave.
	 */
	static final class NoOpAction extends Lambda implements Function0 {
		public static final AutomaticCalculationDialog.NoOpAction INSTANCE = new AutomaticCalculationDialog.NoOpAction();

		public final void doNothing() {
		}

		NoOpAction() {
			super(0);
		}

		@Override
		public Object invoke() {
			doNothing();
			return Unit.INSTANCE;
		}
	}
}
