package com.bralazo.ladyscalender.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import com.dorderix.supads.activity.AboutActivity;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds.ViewIds;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;
import com.bralazo.ladyscalender.services.events.EventBus;
import com.bralazo.ladyscalender.services.events.EventListener;
import com.bralazo.ladyscalender.services.events.EventNames;
import com.bralazo.ladyscalender.ui.ActionBarView;
import com.bralazo.ladyscalender.ui.settings.backup.TransferDataDialog;
import com.bralazo.ladyscalender.ui.settings.pin.PinSetupFragment;
import com.bralazo.ladyscalender.ui.settings.views.FirstDayOfWeekDialog;
import com.bralazo.ladyscalender.ui.settings.views.NotificationsDialog;
import com.bralazo.ladyscalender.ui.settings.views.SettingsArrowView;
import com.bralazo.ladyscalender.ui.settings.views.SettingsPersonalView;
import com.bralazo.ladyscalender.ui.settings.views.SwitchView;
import com.bralazo.ladyscalender.utils.AppUtils;
import com.bralazo.ladyscalender.utils.extensions.FragmentNavigator;

import java.util.HashMap;

/**
 * Settings screen. It stays subscribed to the menstruation-updated event from onCreate to
 * onDestroy, so refreshes can arrive while no view exists; onEvent guards with isAdded.
 */
public final class SettingsFragment extends Fragment implements EventListener {
   public static final Companion companion = new Companion((DefaultConstructorMarker)null);
   private static final String TAG = "SettingsFragment";
   private HashMap viewCache;
   private AppSettings preferences;
   private final AnalyticsTracker eventTracker;

   public static final void onSetupPinRequested(SettingsFragment var0) {
      var0.showSetupPinFragment2();
   }

   public static final void onPinSwitchChanged2(SettingsFragment var0, boolean var1) {
      var0.setPinEnabled(var1);
   }

   public static final void onOvulationSwitchClicked(SettingsFragment var0) {
      var0.toggleOvulation();
   }

   public static final void onOvulationSwitchChanged(SettingsFragment var0, boolean var1) {
      var0.setOvulationEnabled(var1);
   }

   @Override
   public void onCreate(Bundle var1) {
      super.onCreate(var1);
      EventBus.INSTANCE.subscribe((EventListener)this, EventNames.INSTANCE.getMenstruationUpdated());
   }

   @Override
   public View onCreateView(LayoutInflater var1, ViewGroup var2, Bundle var3) {
      Intrinsics.checkParameterIsNotNull(var1, "inflater");
      return var1.inflate(R.layout.settings_fragment, var2, false);
   }


   @Override
   public void onViewCreated(View var1, Bundle var2) {
      Intrinsics.checkParameterIsNotNull(var1, "view");
      this.setupHeader();
      this.setupOvulationSwitch();
      this.setupNotifications();
      this.setupFirstDay();
      this.setupBackup();
      this.setupPeriodInfo();
      this.setupFeedback();
      this.setupLegal();
      this.setupVersionInfo();
   }

  @Override
  public void onResume() {
      super.onResume();
      // The pin switch is rebuilt on every resume, not in onViewCreated, so that returning from
      // PIN setup shows the new state.
      this.setupPinSwitch();
   }

   private final void setupHeader() {
      ((ActionBarView)this.findCachedView(ViewIds.actionBarView)).setHeader(this.getString(R.string.settings_settings));
   }

   private final void setupPinSwitch() {
      String var1 = this.getString(R.string.settings_pin);
      Intrinsics.checkExpressionValueIsNotNull(var1, "getString(R.string.settings_pin)");
      // The switch shows on only when a PIN is stored; a null PIN means protection is off.
      boolean var2 = this.preferences.getPinNumber() != null;
      ((SwitchView)this.findCachedView(ViewIds.pinView)).setLabelAndChecked(var1, var2);
      ((SwitchView)this.findCachedView(ViewIds.pinView)).setOnSwitchClicked((Function0)(new PinClickAction(this)));
      ((SwitchView)this.findCachedView(ViewIds.pinView)).setOnSwitchChanged((Function1)(new PinChangeAction(this)));
   }

   private final void showSetupPinFragment2() {
      FragmentActivity activity = this.getActivity();
      if (activity != null) {
      	  FragmentActivity var2 = activity;
          FragmentNavigator.show(new PinSetupFragment(), var2);
      }
   }

    private final void setPinEnabled(boolean isEnabled) {
        // Turning the switch on with no stored PIN only opens the setup screen and flips the
        // switch back off; the switch turns on after a PIN is saved, when onResume re-reads it.
        if (isEnabled && this.preferences.getPinNumber() == null) {
            this.showSetupPinFragment2();
            ((SwitchView) this.findCachedView(ViewIds.pinView)).setChecked(false);
        } else {
            // Every other call is treated as turning PIN off: the PIN, security question and
            // answer are all cleared together, so no stale question outlives its PIN.
            this.eventTracker.trackEvent("pin", UserAction.REMOVE, "", 0L);
            AppSettings var10000 = this.preferences;
            Object var2 = null;
            var10000.setPinNumber((String) var2);
            this.preferences.setSecurityQuestion((String) var2);
            this.preferences.setSecurityAnswer((String) var2);
        }
    }

    private final void setupOvulationSwitch() {
        String var1 = this.getString(R.string.settings_fertility_ovulation);
        Intrinsics.checkExpressionValueIsNotNull(var1, "getString(R.string.settings_fertility_ovulation)");
        boolean var2 = this.preferences.isOvulationEnabled();
        ((SwitchView) this.findCachedView(ViewIds.ovulationView)).setLabelAndChecked(var1, var2);
        ((SwitchView) this.findCachedView(ViewIds.ovulationView)).setOnSwitchClicked((Function0) (new OvulationClickAction(this)));
        ((SwitchView) this.findCachedView(ViewIds.ovulationView)).setOnSwitchChanged((Function1) (new OvulationChangeAction(this)));
    }

    private final void setupNotifications() {
        Context context = this.getContext();
        if (context != null) {
            Context var2 = context;
            SettingsArrowView var3 = (SettingsArrowView) this.findCachedView(ViewIds.notificationsView);
            String var4 = context.getString(R.string.settings_notifications);
            Intrinsics.checkExpressionValueIsNotNull(var4, "context.getString(R.string.settings_notifications)");
            // Leaves the description at its default value.
            SettingsArrowView.setTitleAndDescription$default(var3, var4, (String) null, 2, (Object) null);
            ((SettingsArrowView) this.findCachedView(ViewIds.notificationsView)).setOnArrowClick((Function0) (new OpenNotificationsAction(var2)));
        }
    }

    private final void setupFirstDay() {
        Context context = this.getContext();
        if (context != null) {
            Context var2 = context;
            String var3 = this.getString(R.string.settings_first_day_week);
            Intrinsics.checkExpressionValueIsNotNull(var3, "getString(R.string.settings_first_day_week)");
            // The stored first day is converted to a calendar day before its localized name is
            // looked up for the description.
            String var6 = AppUtils.INSTANCE.dayOfWeekToName(AppUtils.INSTANCE.getFirstDayOfWeek(context));
            SettingsArrowView var4 = (SettingsArrowView) this.findCachedView(ViewIds.firstDay);
            String var5 = AppUtils.INSTANCE.getLocalizedWeekDay(context, var6);
            var4.setTitleAndDescription(var3, var5);
            ((SettingsArrowView) this.findCachedView(ViewIds.firstDay)).setOnArrowClick((Function0) (new FirstDayOptionsAction(var2)));
        }
    }

    private final void setupBackup() {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            FragmentActivity var2 = activity;
            SettingsArrowView var3 = (SettingsArrowView) this.findCachedView(ViewIds.backupView);
            String var4 = activity.getString(R.string.settings_transfer_data);
            Intrinsics.checkExpressionValueIsNotNull(var4, "activity.getString(R.str\u2026g.settings_transfer_data)");
            SettingsArrowView.setTitleAndDescription$default(var3, var4, (String) null, 2, (Object) null);
            ((SettingsArrowView) this.findCachedView(ViewIds.backupView)).setOnArrowClick((Function0) (new TransferDataAction(var2)));
        }
    }

    private final void setupFeedback() {
        Context context = this.getContext();
        if (context != null) {
            SettingsArrowView var3 = (SettingsArrowView) this.findCachedView(ViewIds.feedbackView);
            String var4 = context.getString(R.string.rate_app_contact_us);
            Intrinsics.checkExpressionValueIsNotNull(var4, "context.getString(R.string.rate_app_contact_us)");
            SettingsArrowView.setTitleAndDescription$default(var3, var4, (String) null, 2, (Object) null);
            // Passes getContext() again rather than the checked local, so the action holds
            // whatever context is current at setup time.
            var3.setOnArrowClick((Function0) (new OpenFeedbackAction(this.getContext())));
        }
    }

    private final void setupLegal() {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            SettingsArrowView var3 = (SettingsArrowView) this.findCachedView(ViewIds.termsView);
            SettingsArrowView.setTitleAndDescription$default(var3, activity.getString(R.string.terms_legal), (String) null, 2, (Object) null);
            var3.setOnArrowClick((Function0) (new LegalOpenAction(activity)));
        }
    }

    /**
     * Left empty; the period info view is refreshed only through onEvent.
     */
    private final void setupPeriodInfo() {
    }

    private final void setupVersionInfo() {
    }

    /**
     * Flips the switch first, then saves whatever state it ended up in, so the stored value always
     * matches the view.
     */
    private final void toggleOvulation() {
        ((SwitchView) this.findCachedView(ViewIds.ovulationView)).toggle();
        this.setOvulationEnabled(((SwitchView) this.findCachedView(ViewIds.ovulationView)).isChecked());
    }

    private final void setOvulationEnabled(boolean isEnabled) {
        this.preferences.setOvulationEnabled(isEnabled);
        // Publishing menstruation-updated also reaches this fragment's own onEvent, which
        // refreshes the period info and pin switch.
        EventBus.INSTANCE.publish(EventNames.INSTANCE.getMenstruationUpdated());
        this.eventTracker.trackEvent("ovulation_switch", UserAction.CLICK, "ovulation_enabled " + isEnabled, 0L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.INSTANCE.unsubscribe((EventListener)this);
    }

    @Override
    public void onEvent(String var1) {
        Intrinsics.checkParameterIsNotNull(var1, "event");
        // The event may come after the view is destroyed; without the isAdded check findCachedView
        // could return null and the cast call would throw.
        if (this.isAdded() && Intrinsics.areEqual(EventNames.INSTANCE.getMenstruationUpdated(), var1)) {
            ((SettingsPersonalView)this.findCachedView(ViewIds.settingsPeriodInfoView)).refresh();
            this.setupPinSwitch();
            this.setupFirstDay();
        }

   }

    public void clearViewCache() {
        HashMap var1 = this.viewCache;
        if (var1 != null) {
            var1.clear();
        }
    }


    /**
     * Looks up a view by id once and keeps it in viewCache. Returns null when the fragment has no
     * view yet; a null found by findViewById is also cached.
     */
    public View findCachedView(int var1) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View var2;
        View var4 = (View) this.viewCache.get(var1);
        if (var4 == null) {
            var2 = this.getView();
            if (var2 == null) {
                return null;
            }

            var4 = var2.findViewById(var1);
            this.viewCache.put(var1, var4);
        }

        var2 = var4;
        return var2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed view hierarchy; clearing stops them being reused
        // after the view is recreated.
        this.clearViewCache();
    }

    static final class TransferDataAction extends Lambda implements Function0 {
        final FragmentActivity activity;

        @Override
        public Object invoke() {
            showDataTransfer();
            return Unit.INSTANCE;
        }


        public final void showDataTransfer() {
            (new TransferDataDialog((Context) this.activity)).show();
        }

        TransferDataAction(FragmentActivity var1) {
            super(0);
            this.activity = var1;
        }
    }

    static final class FirstDayOptionsAction extends Lambda implements Function0 {
        final Context activity;

        @Override
        public Object invoke() {
            showDayOptions();
            return Unit.INSTANCE;
        }

        public final void showDayOptions() {
            (new FirstDayOfWeekDialog((Context) this.activity)).show();
        }

        FirstDayOptionsAction(Context var1) {
            super(0);
            this.activity = var1;
        }
    }

    static final class OpenNotificationsAction extends Lambda implements Function0 {
        final Context activity;

        @Override
        public Object invoke() {
            openNotifications();
            return Unit.INSTANCE;
        }

        public final void openNotifications() {
            (new NotificationsDialog((Context) this.activity)).show();
        }

        OpenNotificationsAction(Context var1) {
            super(0);
            this.activity = var1;
        }
    }

    static final class OpenFeedbackAction extends Lambda implements Function0 {
        final Context activity;

        @Override
        public Object invoke() {
            launchContactUs();
            return Unit.INSTANCE;
        }

        public final void launchContactUs() {
            Context context = this.activity;
            Intent intent = new Intent(context, AboutActivity.class);
            context.startActivity(intent);
        }

        OpenFeedbackAction(Context var1) {
            super(0);
            this.activity = var1;
        }
    }

    // Bound reference to the fragment's pin switch handler.
    private static final class PinChangeAction extends FunctionReference implements Function1 {
        @Override
        public Object invoke(Object var1) {
            this.onChanged(((Boolean) var1).booleanValue());
            return Unit.INSTANCE;
        }

        public final void onChanged(boolean var1) {
            SettingsFragment.onPinSwitchChanged2((SettingsFragment) this.receiver, var1);
        }

        PinChangeAction(SettingsFragment var1) {
            super(1, var1);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(SettingsFragment.class);
        }

        @Override
        public final String getName() {
            return "onPinSwitchChanged";
        }

        @Override
        public final String getSignature() {
            return "onPinSwitchChanged(Z)V";
        }
    }

    private static final class PinClickAction extends FunctionReference implements Function0 {
        @Override
        public Object invoke() {
            this.invokeClick();
            return Unit.INSTANCE;
        }

        public final void invokeClick() {
            SettingsFragment.onSetupPinRequested((SettingsFragment) this.receiver);
        }

        PinClickAction(SettingsFragment var1) {
            super(0, var1);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(SettingsFragment.class);
        }

        @Override
        public final String getName() {
            // Reported name differs from the method actually invoked, onSetupPinRequested.
            return "showSetupPinFragment";
        }

        @Override
        public final String getSignature() {
            return "showSetupPinFragment()V";
        }
    }

    private static final class OvulationClickAction extends FunctionReference implements Function0 {

        @Override
        public Object invoke() {
            this.invokeClick();
            return Unit.INSTANCE;
        }

        public final void invokeClick() {
            SettingsFragment.onOvulationSwitchClicked((SettingsFragment) this.receiver);
        }

        OvulationClickAction(SettingsFragment var1) {
            super(0, var1);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(SettingsFragment.class);
        }

        @Override
        public final String getName() {
            return "ovulationSwitchClicked";
        }

        @Override
        public final String getSignature() {
            return "ovulationSwitchClicked()V";
        }
    }

    private final static class OvulationChangeAction extends FunctionReference implements Function1 {

        @Override
        public Object invoke(Object var1) {
            this.onChanged(((Boolean) var1).booleanValue());
            return Unit.INSTANCE;
        }

        public final void onChanged(boolean var1) {
            onOvulationSwitchChanged((SettingsFragment) this.receiver, var1);
        }

        protected OvulationChangeAction(SettingsFragment var1) {
            super(1, var1);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(SettingsFragment.class);
        }

        @Override
        public final String getName() {
            return "ovulationSwitchChanged";
        }

        @Override
        public final String getSignature() {
            return "ovulationSwitchChanged(Z)V";
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker var1) {
            this();
        }
    }

    /**
     * Preferences and analytics are shared singletons fetched once per fragment instance.
     */
    public SettingsFragment() {
        this.preferences = AppSettings.Companion.getInstance();
        this.eventTracker = AnalyticsTracker.Factory.getInstance();
    }
}
