/*
 * Builds the settings screen: once the layout exists, onViewCreated fills each row with its title
 * and click handler, and onResume rebuilds the pin switch each time the screen comes back.
 * Handlers are small Kotlin function objects that either open a dialog, fragment or activity, or
 * call back into this fragment through its static bridge methods. Row views are found through
 * findCachedView, whose cache lasts until onDestroyView. The fragment listens for the
 * menstruation-updated event from onCreate to onDestroy, publishes that same event when ovulation
 * changes, and refreshes several rows when it arrives.
 */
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

public final class SettingsFragment extends Fragment implements EventListener {
   /**
    * Empty companion holder created once with the class; it carries no state.
    */
   public static final Companion companion = new Companion(null);
   private static final String TAG = "SettingsFragment";
   /**
    * Maps view ids to views already found under getView(). It is created lazily by findCachedView
    * and emptied in onDestroyView, so views from a destroyed layout are not handed out again.
    */
   private HashMap viewCache;
   /**
    * Settings store for the pin, security question and answer, and ovulation flag, taken from the
    * shared instance in the constructor.
    */
   private AppSettings preferences;
   private final AnalyticsTracker eventTracker;

   /**
    * The static bridges let the nested function-reference classes reach private methods of the
    * fragment bound to them; each only forwards its arguments.
    */
   public static final void onSetupPinRequested(SettingsFragment fragment) {
      fragment.showSetupPinFragment();
   }

   public static final void onPinSwitchChanged(SettingsFragment fragment, boolean isEnabled) {
      fragment.setPinEnabled(isEnabled);
   }

   public static final void onOvulationSwitchClicked(SettingsFragment fragment) {
      fragment.toggleOvulation();
   }

   public static final void onOvulationSwitchChanged(SettingsFragment fragment, boolean isEnabled) {
      fragment.setOvulationEnabled(isEnabled);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // This subscription is removed in onDestroy, so events can arrive while no view exists;
      // onEvent guards its view work with isAdded.
      EventBus.INSTANCE.subscribe(this, EventNames.INSTANCE.getMenstruationUpdated());
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      return inflater.inflate(R.layout.settings_fragment, container, false);
   }


   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      // Each setup step finds its row through findCachedView, which needs getView(). They
      // therefore run here, after the inflated view is set on the fragment, rather than inside
      // onCreateView.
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
      // Rebuilding the pin switch on every resume makes it reflect whether a pin was saved while
      // PinSetupFragment was on screen.
      this.setupPinSwitch();
   }

   private final void setupHeader() {
      ((ActionBarView)this.findCachedView(ViewIds.actionBarView)).setHeader(this.getString(R.string.settings_settings));
   }

   private final void setupPinSwitch() {
      String label = this.getString(R.string.settings_pin);
      Intrinsics.checkExpressionValueIsNotNull(label, "getString(R.string.settings_pin)");
      // The switch shows as on exactly when a pin number is stored.
      boolean isPinSet = this.preferences.getPinNumber() != null;
      ((SwitchView)this.findCachedView(ViewIds.pinView)).setLabelAndChecked(label, isPinSet);
      ((SwitchView)this.findCachedView(ViewIds.pinView)).setOnSwitchClicked(new PinClickAction(this));
      ((SwitchView)this.findCachedView(ViewIds.pinView)).setOnSwitchChanged(new PinChangeAction(this));
   }

   /**
    * Does nothing when the fragment has no activity, since getActivity() then returns null.
    */
   private final void showSetupPinFragment() {
      FragmentActivity activity = this.getActivity();
      if (activity != null) {
          FragmentNavigator.show(new PinSetupFragment(), activity);
      }
   }

    /**
     * Turning the switch on with no stored pin opens pin setup and flips the switch back off, so
     * it only reads on after a pin is saved and onResume re-reads it. Every other call, including
     * turning it off, tracks a removal and clears the pin, security question and answer together.
     */
    private final void setPinEnabled(boolean isEnabled) {
        if (isEnabled && this.preferences.getPinNumber() == null) {
            this.showSetupPinFragment();
            ((SwitchView) this.findCachedView(ViewIds.pinView)).setChecked(false);
        } else {
            this.eventTracker.trackEvent("pin", UserAction.REMOVE, "", 0L);
            this.preferences.setPinNumber(null);
            this.preferences.setSecurityQuestion(null);
            this.preferences.setSecurityAnswer(null);
        }
    }

    private final void setupOvulationSwitch() {
        String label = this.getString(R.string.settings_fertility_ovulation);
        Intrinsics.checkExpressionValueIsNotNull(label, "getString(R.string.settings_fertility_ovulation)");
        boolean isEnabled = this.preferences.isOvulationEnabled();
        ((SwitchView) this.findCachedView(ViewIds.ovulationView)).setLabelAndChecked(label, isEnabled);
        ((SwitchView) this.findCachedView(ViewIds.ovulationView)).setOnSwitchClicked(new OvulationClickAction(this));
        ((SwitchView) this.findCachedView(ViewIds.ovulationView)).setOnSwitchChanged(new OvulationChangeAction(this));
    }

    /**
     * The whole row setup is skipped when getContext() returns null.
     */
    private final void setupNotifications() {
        Context context = this.getContext();
        if (context != null) {
            SettingsArrowView notificationsView = (SettingsArrowView) this.findCachedView(ViewIds.notificationsView);
            String title = context.getString(R.string.settings_notifications);
            Intrinsics.checkExpressionValueIsNotNull(title, "context.getString(R.string.settings_notifications)");
            // Leaves the description at its default value.
            SettingsArrowView.setTitleAndDescription$default(notificationsView, title, (String) null, 2, (Object) null);
            ((SettingsArrowView) this.findCachedView(ViewIds.notificationsView)).setOnArrowClick(new OpenNotificationsAction(context));
        }
    }

    /**
     * Also called from onEvent, so the description is read again each time the
     * menstruation-updated event is handled.
     */
    private final void setupFirstDay() {
        Context context = this.getContext();
        if (context != null) {
            String title = this.getString(R.string.settings_first_day_week);
            Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.settings_first_day_week)");
            // The first day comes from AppUtils as a day-of-week value, becomes a day name, and
            // then becomes the localized label shown as the description.
            String dayName = AppUtils.INSTANCE.dayOfWeekToName(AppUtils.INSTANCE.getFirstDayOfWeek(context));
            SettingsArrowView firstDayView = (SettingsArrowView) this.findCachedView(ViewIds.firstDay);
            String localizedDay = AppUtils.INSTANCE.getLocalizedWeekDay(context, dayName);
            firstDayView.setTitleAndDescription(title, localizedDay);
            ((SettingsArrowView) this.findCachedView(ViewIds.firstDay)).setOnArrowClick(new FirstDayOptionsAction(context));
        }
    }

    /**
     * Needs an activity rather than a plain context because TransferDataDialog is built from a
     * FragmentActivity; the row is left unset when none is attached.
     */
    private final void setupBackup() {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            SettingsArrowView backupView = (SettingsArrowView) this.findCachedView(ViewIds.backupView);
            String title = activity.getString(R.string.settings_transfer_data);
            Intrinsics.checkExpressionValueIsNotNull(title, "activity.getString(R.str\u2026g.settings_transfer_data)");
            // In the Kotlin default-argument bridge, mask 2 marks the second argument, the
            // description, as defaulted, so the null passed for it is not used.
            SettingsArrowView.setTitleAndDescription$default(backupView, title, (String) null, 2, (Object) null);
            ((SettingsArrowView) this.findCachedView(ViewIds.backupView)).setOnArrowClick(new TransferDataAction(activity));
        }
    }

    private final void setupFeedback() {
        Context context = this.getContext();
        if (context != null) {
            SettingsArrowView feedbackView = (SettingsArrowView) this.findCachedView(ViewIds.feedbackView);
            String title = context.getString(R.string.rate_app_contact_us);
            Intrinsics.checkExpressionValueIsNotNull(title, "context.getString(R.string.rate_app_contact_us)");
            SettingsArrowView.setTitleAndDescription$default(feedbackView, title, (String) null, 2, (Object) null);
            feedbackView.setOnArrowClick(new OpenFeedbackAction(this.getContext()));
        }
    }

    /**
     * The terms row opens LegalFragment through LegalOpenAction, which holds the activity it was
     * given here.
     */
    private final void setupLegal() {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            SettingsArrowView termsView = (SettingsArrowView) this.findCachedView(ViewIds.termsView);
            SettingsArrowView.setTitleAndDescription$default(termsView, activity.getString(R.string.terms_legal), (String) null, 2, (Object) null);
            termsView.setOnArrowClick(new LegalOpenAction(activity));
        }
    }

    private final void setupPeriodInfo() {
    }

    private final void setupVersionInfo() {
    }

    /**
     * The switch is flipped first and its new state read back, so the stored value matches what
     * the user now sees; for example, off becomes on and true is saved.
     */
    private final void toggleOvulation() {
        ((SwitchView) this.findCachedView(ViewIds.ovulationView)).toggle();
        this.setOvulationEnabled(((SwitchView) this.findCachedView(ViewIds.ovulationView)).isChecked());
    }

    private final void setOvulationEnabled(boolean isEnabled) {
        // Saving before publishing means listeners that read AppSettings when the event arrives
        // see the new value.
        this.preferences.setOvulationEnabled(isEnabled);
        // This fragment is subscribed to the same event in onCreate, so its own onEvent may
        // refresh the period info, pin switch and first-day rows.
        EventBus.INSTANCE.publish(EventNames.INSTANCE.getMenstruationUpdated());
        this.eventTracker.trackEvent("ovulation_switch", UserAction.CLICK, "ovulation_enabled " + isEnabled, 0L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the subscribe in onCreate.
        EventBus.INSTANCE.unsubscribe(this);
    }

    @Override
    public void onEvent(String event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // isAdded keeps the view refresh from running while the fragment is detached. Any event
        // other than menstruation-updated is ignored.
        if (this.isAdded() && Intrinsics.areEqual(EventNames.INSTANCE.getMenstruationUpdated(), event)) {
            ((SettingsPersonalView)this.findCachedView(ViewIds.settingsPeriodInfoView)).refresh();
            this.setupPinSwitch();
            this.setupFirstDay();
        }

   }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }


    /**
     * Returns the view with the given id under getView() and caches it by id. For example, the
     * first lookup of ViewIds.pinView searches the layout and stores the result, and later calls
     * return that view until onDestroyView clears the map.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A stored null reads the same as a miss, so an id that findViewById could not find is
        // searched again on the next call.
        if (view == null) {
            View root = this.getView();
            // With no fragment view, null is returned and nothing is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops a later onViewCreated from receiving views of the old layout.
        this.clearViewCache();
    }

    /**
     * The arrow-row callbacks each keep the activity or context given at setup and open one dialog
     * or screen when invoked, returning Unit to satisfy Function0.
     */
    static final class TransferDataAction extends Lambda implements Function0 {
        final FragmentActivity activity;

        @Override
        public Object invoke() {
            showDataTransfer();
            return Unit.INSTANCE;
        }


        public final void showDataTransfer() {
            (new TransferDataDialog(this.activity)).show();
        }

        /**
         * super(0) records arity zero for the Kotlin lambda.
         */
        TransferDataAction(FragmentActivity activity) {
            super(0);
            this.activity = activity;
        }
    }

    static final class FirstDayOptionsAction extends Lambda implements Function0 {
        final Context context;

        @Override
        public Object invoke() {
            showDayOptions();
            return Unit.INSTANCE;
        }

        public final void showDayOptions() {
            (new FirstDayOfWeekDialog(this.context)).show();
        }

        FirstDayOptionsAction(Context context) {
            super(0);
            this.context = context;
        }
    }

    static final class OpenNotificationsAction extends Lambda implements Function0 {
        final Context context;

        @Override
        public Object invoke() {
            openNotifications();
            return Unit.INSTANCE;
        }

        public final void openNotifications() {
            (new NotificationsDialog(this.context)).show();
        }

        OpenNotificationsAction(Context context) {
            super(0);
            this.context = context;
        }
    }

    static final class OpenFeedbackAction extends Lambda implements Function0 {
        final Context context;

        @Override
        public Object invoke() {
            launchContactUs();
            return Unit.INSTANCE;
        }

        /**
         * Opens AboutActivity with an explicit intent built from the stored context.
         */
        public final void launchContactUs() {
            Intent intent = new Intent(this.context, AboutActivity.class);
            this.context.startActivity(intent);
        }

        OpenFeedbackAction(Context context) {
            super(0);
            this.context = context;
        }
    }

    // Bound reference to the fragment's pin switch handler.
    private static final class PinChangeAction extends FunctionReference implements Function1 {
        /**
         * The switch passes a boxed Boolean, which is unboxed here before being forwarded to the
         * fragment held as the bound receiver.
         */
        @Override
        public Object invoke(Object isEnabled) {
            this.onChanged(((Boolean) isEnabled).booleanValue());
            return Unit.INSTANCE;
        }

        public final void onChanged(boolean isEnabled) {
            SettingsFragment.onPinSwitchChanged((SettingsFragment) this.receiver, isEnabled);
        }

        /**
         * super(1, fragment) records arity one and binds the fragment as the receiver that
         * onChanged casts back.
         */
        PinChangeAction(SettingsFragment fragment) {
            super(1, fragment);
        }

        /**
         * getOwner, getName and getSignature only describe the reference for Kotlin reflection;
         * invoke does not use them.
         */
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

    /**
     * Bound to the fragment, this callback opens pin setup through onSetupPinRequested when the
     * pin switch is tapped, separately from the change callback.
     */
    private static final class PinClickAction extends FunctionReference implements Function0 {
        @Override
        public Object invoke() {
            this.invokeClick();
            return Unit.INSTANCE;
        }

        public final void invokeClick() {
            SettingsFragment.onSetupPinRequested((SettingsFragment) this.receiver);
        }

        /**
         * super(0, fragment) records arity zero and binds the fragment as receiver.
         */
        PinClickAction(SettingsFragment fragment) {
            super(0, fragment);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(SettingsFragment.class);
        }

        @Override
        public final String getName() {
            return "showSetupPinFragment";
        }

        @Override
        public final String getSignature() {
            return "showSetupPinFragment()V";
        }
    }

    /**
     * A tap on the ovulation switch goes through toggleOvulation, which flips the switch and then
     * saves its new state.
     */
    private static final class OvulationClickAction extends FunctionReference implements Function0 {

        @Override
        public Object invoke() {
            this.invokeClick();
            return Unit.INSTANCE;
        }

        public final void invokeClick() {
            SettingsFragment.onOvulationSwitchClicked((SettingsFragment) this.receiver);
        }

        OvulationClickAction(SettingsFragment fragment) {
            super(0, fragment);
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

    /**
     * The change callback for the ovulation switch hands the reported state to
     * setOvulationEnabled, which saves it, publishes the update and tracks it.
     */
    private final static class OvulationChangeAction extends FunctionReference implements Function1 {

        @Override
        public Object invoke(Object isEnabled) {
            this.onChanged(((Boolean) isEnabled).booleanValue());
            return Unit.INSTANCE;
        }

        public final void onChanged(boolean isEnabled) {
            onOvulationSwitchChanged((SettingsFragment) this.receiver, isEnabled);
        }

        protected OvulationChangeAction(SettingsFragment fragment) {
            super(1, fragment);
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

        /**
         * The DefaultConstructorMarker overload only gives the static field a way to reach the
         * private constructor; the marker is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Both collaborators come from shared instances when the fragment is constructed, so they
     * exist before onCreate and before any view callback.
     */
    public SettingsFragment() {
        this.preferences = AppSettings.Companion.getInstance();
        this.eventTracker = AnalyticsTracker.Factory.getInstance();
    }
}
