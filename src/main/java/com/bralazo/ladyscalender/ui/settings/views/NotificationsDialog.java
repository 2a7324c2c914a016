/*
 * Builds a dialog with one switch row per stored alarm, sorted by the ordinal of the alarm's
 * CycleType, and a divider before each row. Flipping a switch saves at once: the change goes from
 * SwitchView through BooleanCallbackAdapter to AlarmSwitchListener, which sets the alarm's enabled
 * flag, saves it through MarkerDao and logs an EDIT. OK and cancel therefore only log CLOSE and
 * persist nothing themselves. show logs OPEN before displaying the dialog.
 */
package com.bralazo.ladyscalender.ui.settings.views;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KDeclarationContainer;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.dao.MarkerDao;
import com.bralazo.ladyscalender.db.model.Alarm;
import com.bralazo.ladyscalender.db.model.BaseModel;
import com.bralazo.ladyscalender.db.model.CycleType;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;

import java.util.Comparator;
import java.util.Iterator;

public final class NotificationsDialog {
	private final Context context;
	private final AnalyticsTracker analytics;
	private final AlertDialog dialog;
	private final MarkerDao alarmDao;

	public NotificationsDialog(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		this.context = context;
		this.analytics = AnalyticsTracker.Factory.getInstance();
		// The marker DAO is used twice: findAll at construction builds the rows, and save is
		// called from the switch callbacks afterwards.
		this.alarmDao = AppDatabase.getInstance().getMarkerDao();
		View view = LayoutInflater.from(this.context).inflate(R.layout.notifications_view, null, false);
		// One divider plus one switch row per alarm, ordered by alarm type.
		for (Iterator iterator = CollectionsKt.sortedWith((Iterable)this.alarmDao.findAll(), (Comparator)(new NotificationsDialog.AlarmTypeComparator())).iterator(); iterator.hasNext();) {
			// findAll is read only once, so the rows show the alarms as they were when the dialog
			// was built. An empty result gives a dialog with no rows.
			Alarm alarm = (Alarm)iterator.next();
			Intrinsics.checkExpressionValueIsNotNull(view, "view");
			((LinearLayout)view.findViewById(ResourceIds.ViewIds.alarmsLayout)).addView(new DividerView(this.context, null));
			((LinearLayout)view.findViewById(ResourceIds.ViewIds.alarmsLayout)).addView(this.buildAlarmRow(alarm));
		}
		// OK and cancel (back or outside tap) both route to logDialogClose, so either way of
		// leaving logs one CLOSE.
		this.dialog = (new AlertDialog.Builder(this.context)).setView(view).setTitle(R.string.settings_notifications).setPositiveButton(R.string.app_ok, (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialogInterface, int which) {
				logDialogClose();
			}
		})).setOnCancelListener((DialogInterface.OnCancelListener)(new DialogInterface.OnCancelListener() {
			@Override
			public final void onCancel(DialogInterface it) {
				logDialogClose();
			}
		})).create();
	}

	/**
	 * Builds the switch row for one alarm, showing the alarm's current enabled state. The row's
	 * callback keeps this same Alarm object, so each toggle changes and saves that instance.
	 */
	private final View buildAlarmRow(Alarm alarm) {
		String title = this.alarmTitle(alarm.getType());
		String description = this.alarmDescription(alarm.getType());
		boolean enabled = alarm.isEnabled();
		SwitchView switchView = new SwitchView(this.context, null);
		NotificationsDialog.AlarmSwitchListener alarmSwitchListener = new NotificationsDialog.AlarmSwitchListener(this, alarm);
		switchView.setLabelAndChecked(title, enabled);
		switchView.setDescription(description);
		switchView.setOnSwitchChanged(new NotificationsDialog.BooleanCallbackAdapter(alarmSwitchListener));
		return switchView;
	}

	/**
	 * Each of the four CycleType values maps to a title string. Any other value throws
	 * NoWhenBranchMatchedException while the rows are being built, so a new alarm type needs a
	 * case here.
	 */
	private final String alarmTitle(CycleType type) {
		String title;
		switch(type) {
		case PERIOD:
			title = this.context.getString(R.string.app_period);
			break;
		case PERIOD_DELAY:
			title = this.context.getString(R.string.settings_notifications_period_delay);
			break;
		case FERTILITY:
			title = this.context.getString(R.string.app_fertility);
			break;
		case OVULATION:
			title = this.context.getString(R.string.app_ovulation);
			break;
		default:
			throw new NoWhenBranchMatchedException();
		}

        return title;
	}

	/**
	 * Same four-way mapping as alarmTitle, but for the row's description text, with the same
	 * exception for an unlisted type.
	 */
	private final String alarmDescription(CycleType type) {
		String description;
		switch(type) {
		case PERIOD:
			 description = this.context.getString(R.string.settings_notification_description_period);
			break;
		case PERIOD_DELAY:
			 description = this.context.getString(R.string.settings_notification_description_delay);
			break;
		case FERTILITY:
			 description = this.context.getString(R.string.settings_notification_description_fertility);
			break;
		case OVULATION:
			 description = this.context.getString(R.string.settings_notification_description_ovulation);
			break;
		default:
			 throw new NoWhenBranchMatchedException();
		}
        return description;
	}

	private final void logDialogClose() {
		this.analytics.trackEvent("notification_dialog", UserAction.CLOSE, "", 0L);
	}

	public final void show() {
		this.analytics.trackEvent("notification_dialog", UserAction.OPEN, "", 0L);
		this.dialog.show();
	}

	/**
	 * One-argument function bound to one alarm and to the dialog. The owner gives it access to the
	 * dialog's DAO and analytics tracker.
	 */
	static final class AlarmSwitchListener extends Lambda implements Function1 {
		final NotificationsDialog owner;
		final Alarm alarm;

		public final void setAlarmEnabled(boolean enabled) {
			this.alarm.setEnabled(enabled);
			this.owner.alarmDao.save(this.alarm);
			// The label is the type's string form, an underscore and the new state, so switching
			// an alarm off ends the label with "_false".
			this.owner.analytics.trackEvent("alarm", UserAction.EDIT, this.alarm.getType() + "_" + this.alarm.isEnabled(), 0L);
		}

		AlarmSwitchListener(NotificationsDialog owner, Alarm alarm) {
			super(1);
			this.owner = owner;
			this.alarm = alarm;
		}

		@Override
		public Object invoke(Object checked) {
            // Unboxes the switch state. A non-Boolean argument would throw ClassCastException
            // here.
            this.setAlarmEnabled(((Boolean) checked).booleanValue());
			return Unit.INSTANCE;
		}
	}

	/**
	 * Function-reference wrapper handed to SwitchView. Its invoke unboxes the Boolean and forwards
	 * it to the alarm listener, while getName and getSignature supply reflection metadata for an
	 * "onChecked" reference taking a boolean.
	 */
	private static final class BooleanCallbackAdapter extends FunctionReference implements Function1 {
		final NotificationsDialog.AlarmSwitchListener listener;

		public final void forward(boolean enabled) {
			this.listener.setAlarmEnabled(enabled);
		}

		BooleanCallbackAdapter(NotificationsDialog.AlarmSwitchListener listener) {
			super(1);
			this.listener = listener;
		}

		@Override
		public final KDeclarationContainer getOwner() {
			return null;
		}
		@Override
		public final String getName() {
			return "onChecked";
		}
		@Override
		public final String getSignature() {
			return "invoke(Z)V";
		}
		@Override
		public Object invoke(Object checked) {
            this.forward(((Boolean) checked).booleanValue());
			return Unit.INSTANCE;
		}
	}

	/**
	 * Orders alarms by the ordinal of their CycleType, ascending, so rows follow the declaration
	 * order of the enum. Both arguments are cast to Alarm, so it only works on Alarm lists.
	 */
	public static final class AlarmTypeComparator<T> implements Comparator<T> {
		@Override
		public final int compare(T o1, T o2) {
			return ComparisonsKt.compareValues((Comparable)Integer.valueOf(((Alarm)o1).getType().ordinal()), (Comparable)Integer.valueOf(((Alarm)o2).getType().ordinal()));
		}
	}
}
