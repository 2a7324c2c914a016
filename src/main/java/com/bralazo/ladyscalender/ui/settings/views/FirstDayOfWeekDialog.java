/*
 * Lets the user choose Saturday, Sunday or Monday as the first day of the calendar week, stored as
 * a WeekStart name string. At construction the stored name, or a locale-based name when none is
 * stored, decides which radio button is checked. Pressing OK maps the checked button back to a
 * name, saves it, and publishes the menstruation-updated event on EventBus. Analytics logs OPEN in
 * show, CLOSE whenever the dialog is dismissed, and EDIT only when the day changes.
 */
package com.bralazo.ladyscalender.ui.settings.views;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;
import com.bralazo.ladyscalender.services.events.EventBus;
import com.bralazo.ladyscalender.services.events.EventNames;
import com.bralazo.ladyscalender.ui.settings.WeekStart;
import com.bralazo.ladyscalender.utils.AppUtils;

public final class FirstDayOfWeekDialog {
	private final Context context;
	private final AppSettings settings;
	private final AnalyticsTracker analytics;
	private final AlertDialog dialog;
	private View view;

	public FirstDayOfWeekDialog(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		this.context = context;
		this.settings = AppSettings.Companion.getInstance();
		this.analytics = AnalyticsTracker.Factory.getInstance();
		View inflatedView = LayoutInflater.from(this.context).inflate(R.layout.first_day_week_dialog, null, false);
		Intrinsics.checkExpressionValueIsNotNull(inflatedView, "inflater.inflate(R.layou…week_dialog, null, false)");
		this.view = inflatedView;
		// The button is checked before the dialog is built, so the dialog opens with the current
		// day selected.
		this.buttonForDay(this.loadFirstDay()).setChecked(true);
		// There is no negative button; closing the dialog any other way skips saveFirstDay and
		// leaves the setting as it was.
		this.dialog = (new AlertDialog.Builder(this.context)).setTitle(R.string.first_day_of_week_dialog).setPositiveButton(R.string.app_ok, (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialogInterface, int which) {
				saveFirstDay();
			}
		})).setOnDismissListener((DialogInterface.OnDismissListener)(new DialogInterface.OnDismissListener() {
			@Override
			public final void onDismiss(DialogInterface dialogInterface) {
				// A dismiss listener fires on every close, including right after OK, so CLOSE is
				// logged once per closing however it happens.
				analytics.trackEvent("first_day_of_week_dialog", UserAction.CLOSE, "", 0L);
			}
		})).setView(this.view).create();
	}

	public final void show() {
		this.analytics.trackEvent("first_day_of_week_dialog", UserAction.OPEN, "", 0L);
		this.dialog.show();
	}

	private final void saveFirstDay() {
		String newDay = this.dayForButton(this.selectedButton());
		// areEqual also copes with a null stored day. If nothing is stored yet and the user picks
		// Monday, the values differ and "new day: MONDAY" is logged.
		if (!Intrinsics.areEqual(this.settings.getFirstDayOfWeek(), newDay)) {
			this.analytics.trackEvent("calendar_first_day", UserAction.EDIT, "new day: " + newDay, 0L);
		}

		// The day is always written, so after the first OK a stored value exists and the locale
		// fallback is no longer used.
		this.settings.setFirstDayOfWeek(newDay);
		// Published even when the day is unchanged, so listeners refresh after every OK.
		EventBus.INSTANCE.publish(EventNames.INSTANCE.getMenstruationUpdated());
	}

	// Falls back to the device locale's first day when none is stored.
	private final String loadFirstDay() {
		String firstDay = this.settings.getFirstDayOfWeek();
		if(firstDay == null) {
			// The locale's numeric first day is turned into a name string. buttonForDay sends a
			// name outside the three WeekStart values to Sunday.
			int dayOfWeek = AppUtils.INSTANCE.getFirstDayOfWeek(this.context);
			firstDay = AppUtils.INSTANCE.dayOfWeekToName(dayOfWeek);
		}

		return firstDay;
	}

	/**
	 * Compares the given button with each button looked up by id and returns the matching
	 * WeekStart name. A button matching none of the three gives SUNDAY.
	 */
	private final String dayForButton(RadioButton button) {
		return Intrinsics.areEqual(button, (RadioButton)this.view.findViewById(ResourceIds.ViewIds.saturday))?WeekStart.SATURDAY.name():(Intrinsics.areEqual(button, (RadioButton)this.view.findViewById(ResourceIds.ViewIds.sunday))?WeekStart.SUNDAY.name():(Intrinsics.areEqual(button, (RadioButton)this.view.findViewById(ResourceIds.ViewIds.monday))?WeekStart.MONDAY.name():WeekStart.SUNDAY.name()));
	}

	/**
	 * Maps a day name to its radio button. Any string other than the three WeekStart names falls
	 * to the Sunday button, so exactly one button gets checked even for an unexpected stored or
	 * locale value.
	 */
	private final RadioButton buttonForDay(String day) {
		RadioButton button;
		if(Intrinsics.areEqual(day, WeekStart.SATURDAY.name())) {
			button = (RadioButton)this.view.findViewById(ResourceIds.ViewIds.saturday);
			Intrinsics.checkExpressionValueIsNotNull(button, "view.saturday");
		} else if (Intrinsics.areEqual(day, WeekStart.SUNDAY.name())) {
			button = (RadioButton)this.view.findViewById(ResourceIds.ViewIds.sunday);
			Intrinsics.checkExpressionValueIsNotNull(button, "view.sunday");
		} else if (Intrinsics.areEqual(day, WeekStart.MONDAY.name())) {
			button = (RadioButton)this.view.findViewById(ResourceIds.ViewIds.monday);
			Intrinsics.checkExpressionValueIsNotNull(button, "view.monday");
		} else {
			button = (RadioButton)this.view.findViewById(ResourceIds.ViewIds.sunday);
			Intrinsics.checkExpressionValueIsNotNull(button, "view.sunday");
		}

		return button;
	}

	/**
	 * Tests Monday, then Saturday, then Sunday, and returns the first checked button. If none is
	 * checked it returns Sunday, so saveFirstDay always gets a button to convert.
	 */
	private final RadioButton selectedButton() {
		RadioButton button;
		if (((RadioButton)this.view.findViewById(ResourceIds.ViewIds.monday)).isChecked()) {
			button = (RadioButton)this.view.findViewById(ResourceIds.ViewIds.monday);
			Intrinsics.checkExpressionValueIsNotNull(button, "view.monday");
		} else if (((RadioButton)this.view.findViewById(ResourceIds.ViewIds.saturday)).isChecked()) {
			button = (RadioButton)this.view.findViewById(ResourceIds.ViewIds.saturday);
			Intrinsics.checkExpressionValueIsNotNull(button, "view.saturday");
		} else if (((RadioButton)this.view.findViewById(ResourceIds.ViewIds.sunday)).isChecked()) {
			button = (RadioButton)this.view.findViewById(ResourceIds.ViewIds.sunday);
			Intrinsics.checkExpressionValueIsNotNull(button, "view.sunday");
		} else {
			button = (RadioButton)this.view.findViewById(ResourceIds.ViewIds.sunday);
			Intrinsics.checkExpressionValueIsNotNull(button, "view.sunday");
		}

		return button;
	}
}
