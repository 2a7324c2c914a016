/*
 * Runs the first-run setup screen. Tapping each of the three value fields opens a picker dialog
 * for the last-period date, period length or cycle length. Each pick comes back through a
 * function-reference object and a static entry point into a method that stores the value in a
 * field and shows it. When the agreement box is ticked, Done replaces the stored menstruations
 * with one starting on lastPeriod and fills lengths of 0 with the calculator's defaults. It then
 * saves both lengths to AppSettings, stretches the newest record to periodLength days and sets the
 * configured and consent flags. Finally it hands RemoteConfig an action that logs and notifies the
 * host activity. onAttach requires that activity to implement SetupListener. View lookups go
 * through a cache that onDestroyView empties.
 */
package com.bralazo.ladyscalender.ui.settings.length;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.dao.MenstruationDao;
import com.bralazo.ladyscalender.db.model.BaseModel;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.RemoteConfig;
import com.bralazo.ladyscalender.services.CycleCalculator;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;
import com.bralazo.ladyscalender.ui.settings.legal.InitialSettingsTermsView;
import com.bralazo.ladyscalender.utils.AppUtils;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.joda.time.LocalDate;

public final class InitialSettingsFragment extends Fragment {

   private AnalyticsTracker analytics;
   /**
    * Cycle length in days. It stays 0 until picked, and submitSetup replaces 0 with the default.
    */
   private int cycleLength;
   private final MenstruationDao menstruationDao;
   /**
    * Set in onAttach to the host activity and used to signal that setup has finished.
    */
   private SetupListener listener;
   /**
    * Stays null until a date is picked. It becomes null again when the picker is saved with its
    * checkbox ticked.
    */
   private LocalDate lastPeriod;
   /**
    * Period length in days. It stays 0 until picked, and submitSetup replaces 0 with the default.
    */
   private int periodLength;
   private AppSettings settings;
   private RemoteConfig remoteConfig;
   /**
    * Maps view ids to found views. findCachedView creates it lazily, and onDestroyView empties it.
    */
   private HashMap viewCache;


   /**
    * Collaborators come from their shared instances at construction, before the fragment is
    * attached.
    */
   public InitialSettingsFragment() {
      this.settings = AppSettings.Companion.getInstance();
      this.analytics = com.bralazo.ladyscalender.services.analytics.AnalyticsTracker.Factory.getInstance();
      this.remoteConfig = RemoteConfig.Companion.getInstance();
      this.menstruationDao = AppDatabase.getInstance().getPeriodDao();
   }

   // Entry points used by the picker callbacks below.
   public static final void onLastPeriodPicked(InitialSettingsFragment fragment, LocalDate date) {
      fragment.showLmpDate(date);
   }

   public static final void onPeriodLengthPicked(InitialSettingsFragment fragment, int days) {
      fragment.setSelectedPeriodLength(days);
   }

   public static final void onCycleLengthPicked(InitialSettingsFragment fragment, int days) {
      fragment.showSelectedCycleLength(days);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      return inflater.inflate(com.bralazo.ladyscalender.R.layout.initial_settings_fragment, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      ((AppCompatButton)this.findCachedView(ResourceIds.ViewIds.doneButton)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         // Only Done triggers saving. The three value fields are click targets that open pickers
         // rather than accepting typed input.
         public final void onClick(View clicked) {
            InitialSettingsFragment.this.submitSetup();
         }
      }));
      ((AppCompatEditText)this.findCachedView(ResourceIds.ViewIds.lmpValue)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         public final void onClick(View clicked) {
            InitialSettingsFragment.this.openLastPeriodPicker();
         }
      }));
      ((AppCompatEditText)this.findCachedView(ResourceIds.ViewIds.periodLengthValue)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         public final void onClick(View clicked) {
            InitialSettingsFragment.this.openPeriodLengthPicker();
         }
      }));
      ((AppCompatEditText)this.findCachedView(ResourceIds.ViewIds.cycleLengthValue)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         public final void onClick(View clicked) {
            InitialSettingsFragment.this.openCycleLengthPicker();
         }
      }));
   }

   /**
    * Does nothing when getContext() returns null, so a tap after detaching opens no dialog.
    */
   private final void openLastPeriodPicker() {
      Context context = this.getContext();
      if(context != null) {
         Intrinsics.checkExpressionValueIsNotNull(context, "context ?: return");
         LastPeriodPickerDialog picker = new LastPeriodPickerDialog(context);
         // Callable wrapper that forwards the picked date, which may be null, to showLmpDate
         // through the static entry point. getOwner, getName and getSignature only describe that
         // target to Kotlin reflection.
         final class ShowLmpDateFunction extends FunctionReference implements Function1 {

            public final KDeclarationContainer getOwner() {
               return Reflection.getOrCreateKotlinClass(InitialSettingsFragment.class);
            }

            public final String getName() {
               return "showLmpDate";
            }

            public final String getSignature() {
               return "showLmpDate(Lorg/joda/time/LocalDate;)V";
            }

            public Object invoke(Object date) {
               this.forwardLastPeriod((LocalDate)date);
               return Unit.INSTANCE;
            }

            public final void forwardLastPeriod(LocalDate date) {
               // receiver is the fragment passed to super in the constructor.
               InitialSettingsFragment.onLastPeriodPicked((InitialSettingsFragment)receiver, date);
            }

            ShowLmpDateFunction(InitialSettingsFragment fragment) {
               super(1, fragment);
            }

         }

         // The dialog is not given the current lastPeriod, so it always opens on its own initial
         // date.
         picker.setDateCallback(new ShowLmpDateFunction(this));
         picker.show();
      }
   }

   /**
    * A null date, which the dialog sends when its checkbox is ticked, clears lastPeriod and shows
    * "-". Any other date is shown as month and day. The logged label is the date's string form, or
    * "null".
    */
   private final void showLmpDate(LocalDate date) {
      lastPeriod = date;
      AppCompatEditText text = (AppCompatEditText)this.findCachedView(ResourceIds.ViewIds.lmpValue);

      text.setText((CharSequence)(this.lastPeriod != null?this.lastPeriod != null? AppUtils.INSTANCE.formatMonthDay(this.lastPeriod):null:"-"));
      this.analytics.trackEvent("period_picker", UserAction.EDIT, String.valueOf(this.lastPeriod), 0L);
   }

   private final void openPeriodLengthPicker() {
      Context context = this.getContext();
      if(context != null) {
         Intrinsics.checkExpressionValueIsNotNull(context, "context ?: return");
         // The current periodLength, 0 before any pick, is passed as the dialog's starting value.
         PeriodLengthDialog picker = new PeriodLengthDialog(context, this.periodLength, false, 4, (DefaultConstructorMarker)null);
         final class PeriodLengthFunction extends FunctionReference implements Function1 {

            public final KDeclarationContainer getOwner() {
               return Reflection.getOrCreateKotlinClass(InitialSettingsFragment.class);
            }

            public final String getName() {
               return "setSelectedPeriodLength";
            }

            public final String getSignature() {
               return "setSelectedPeriodLength(I)V";
            }

            public Object invoke(Object days) {
               this.forwardPeriodLength(((Number)days).intValue());
               return Unit.INSTANCE;
            }

            public final void forwardPeriodLength(int days) {
               InitialSettingsFragment.onPeriodLengthPicked((InitialSettingsFragment)receiver, days);
            }

            PeriodLengthFunction(InitialSettingsFragment fragment) {
               super(1, fragment);
            }

         }

         picker.setOnSelected(new PeriodLengthFunction(this));
         picker.show();
      }
   }

   /**
    * When detached, the value is dropped rather than stored. The count serves both to choose the
    * plural form and as its format argument, so 5 selects the form for 5 and prints 5.
    */
   private final void setSelectedPeriodLength(int days) {
      Context context = this.getContext();
      if(context != null) {
         Intrinsics.checkExpressionValueIsNotNull(context, "context ?: return");
         this.periodLength = days;
         AppCompatEditText text = (AppCompatEditText)this.findCachedView(ResourceIds.ViewIds.periodLengthValue);
         Resources resources = context.getResources();
         int count = this.periodLength;
         text.setText((CharSequence)resources.getQuantityString(com.bralazo.ladyscalender.R.plurals.settingsDaysSelector, count, new Object[]{Integer.valueOf(count)}));
         this.analytics.trackEvent("period_picker", UserAction.EDIT, String.valueOf(this.periodLength), 0L);
      }
   }

   private final void openCycleLengthPicker() {
      Context context = this.getContext();
      if(context != null) {
         Intrinsics.checkExpressionValueIsNotNull(context, "context ?: return");
         // Mask 4 makes CycleLengthDialog show its checkbox despite the false argument. The user
         // can therefore pick "no info", which returns the default length rather than 0.
         CycleLengthDialog picker = new CycleLengthDialog(context, this.cycleLength, false, 4, (DefaultConstructorMarker)null);
         final class CycleLengthFunction extends FunctionReference implements Function1 {

            public final KDeclarationContainer getOwner() {
               return Reflection.getOrCreateKotlinClass(InitialSettingsFragment.class);
            }

            public final String getName() {
               return "showSelectedCycleLength";
            }

            public final String getSignature() {
               return "showSelectedCycleLength(I)V";
            }

            public Object invoke(Object days) {
               this.forwardCycleLength(((Number)days).intValue());
               return Unit.INSTANCE;
            }

            public final void forwardCycleLength(int days) {
               InitialSettingsFragment.onCycleLengthPicked((InitialSettingsFragment)receiver, days);
            }

            CycleLengthFunction(InitialSettingsFragment fragment) {
               super(1, fragment);
            }

         }

         picker.setCycleSelectedCallback(new CycleLengthFunction(this));
         picker.show();
      }
   }

   /**
    * Mirrors setSelectedPeriodLength for the cycle field. It stores, renders with the same plural
    * resource and logs, but only while a context exists.
    */
   private final void showSelectedCycleLength(int value) {
      Context context = this.getContext();
      if(context != null) {
         Intrinsics.checkExpressionValueIsNotNull(context, "context ?: return");
         this.cycleLength = value;
         AppCompatEditText text = (AppCompatEditText)this.findCachedView(ResourceIds.ViewIds.cycleLengthValue);
         Resources resources = context.getResources();
         int number = this.cycleLength;
         text.setText((CharSequence)resources.getQuantityString(com.bralazo.ladyscalender.R.plurals.settingsDaysSelector, number, new Object[]{Integer.valueOf(number)}));
         this.analytics.trackEvent("cycle_picker", UserAction.EDIT, String.valueOf(this.cycleLength), 0L);
      }
   }

   /**
    * Nothing is saved while the agreement box is unticked. The terms view's onDisagreed is called
    * instead, and the method ends there.
    */
   private final void submitSetup() {
      CheckBox agreementBox = (CheckBox)this.findCachedView(ResourceIds.ViewIds.agreementCheckBox);
      Intrinsics.checkExpressionValueIsNotNull(agreementBox, "agreementCheckBox");
      if(!agreementBox.isChecked()) {
         ((InitialSettingsTermsView)this.findCachedView(ResourceIds.ViewIds.agreementView)).onDisagreed();
      } else {
         // Built before defaults are filled in, so the logged summary keeps 0 for lengths never
         // picked and "null" for a missing date.
         final String summary = "lastPeriod:" + lastPeriod + ", cycleLength:" + cycleLength + ",  periodLength:" + periodLength;

         LocalDate lastPeriodDate = this.lastPeriod;
         // With no date, existing records stay untouched. With a date, every stored menstruation
         // is deleted and replaced by one that starts and ends on that date.
         if(lastPeriodDate != null) {
            LocalDate date = new LocalDate(lastPeriodDate);
            this.menstruationDao.deleteAll();
            this.menstruationDao.save(new Menstruation(date, date));
         }

         // Lengths still at 0 here were never picked. The defaults are stored back into the fields
         // and then saved to settings.
         if(this.cycleLength == 0) {
            this.cycleLength = CycleCalculator.Companion.getDefaultCycleLength();
         }

         if(this.periodLength == 0) {
            this.periodLength = CycleCalculator.Companion.getDefaultPeriodLength();
         }

         this.settings.setCycleLength(this.cycleLength);
         this.settings.setMenstruationLength(this.periodLength);

         // Reads back the newest record and sets its end so it lasts periodLength days inclusive.
         // For example, a start on the 10th with length 5 ends on the 14th. Without a picked date,
         // this adjusts the newest existing record, if there is one.
         List<Menstruation> latest = this.menstruationDao.findLatest(1);
         if(latest.size() == 1) {
            Menstruation period = (Menstruation)latest.get(0);
            LocalDate toDate = period.getFromDate().plusDays(this.periodLength - 1);
            Intrinsics.checkExpressionValueIsNotNull(toDate, "period.fromDate.plusDays(periodLength - 1)");
            period.setToDate(toDate);
            this.menstruationDao.save(period);
         }

         // These flags are all written before runOnSettingsSaved is called.
         this.settings.setTermsAcceptedVersion(38);
         this.settings.setSettingsConfigured(true);
         this.settings.setAnalyticsAccepted(true);
         this.settings.setTargetedAdsAccepted(true);
         this.analytics.setAnalyticsEnabled(true);
         // Logs the summary built earlier with a success action, then calls onSetupComplete if a
         // listener has been set.
         final class SetupCompleteAction extends Lambda implements Function0 {

            public Object invoke() {
               this.reportSuccess();
               return Unit.INSTANCE;
            }

            public final void reportSuccess() {
               InitialSettingsFragment.this.analytics.trackEvent("initial_settings", UserAction.SUCCESS, summary, 0L);
               SetupListener setupListener = InitialSettingsFragment.this.listener;
               if(setupListener != null) {
                  setupListener.onSetupComplete();
               }

            }

            SetupCompleteAction() {
               super(0);
            }

         }

         // Completion depends on RemoteConfig invoking the action; nothing in this method calls it
         // directly.
         this.remoteConfig.runOnSettingsSaved(new SetupCompleteAction());
      }
   }

   /**
    * Throws IllegalStateException when the host activity does not implement SetupListener, so any
    * attached fragment has a listener.
    */
   @Override
   public void onAttach(Context context) {
      super.onAttach(context);

      FragmentActivity activity = this.getActivity();
      if(!(activity instanceof SetupListener)) {
         throw new IllegalStateException(activity + " must implement InitialSettingsFragmentListener");
      } else {
         this.listener = (SetupListener)activity;
      }
   }

   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   /**
    * Checks the cache first; on a miss it searches the fragment's root view and stores the result.
    * A missing id is stored as null and searched again on the next call. When no view has been
    * created yet, it returns null and caches nothing.
    */
   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap<Integer, View>();
      }

      View view = (View)this.viewCache.get(id);
      if(view == null) {
         View cachedView = this.getView();
         if(cachedView == null) {
            return null;
         }

         view = cachedView.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   /**
    * Emptying the cache drops references to the destroyed views, so a recreated view hierarchy is
    * searched afresh.
    */
   @Override
   public void onDestroyView() {
      super.onDestroyView();

      this.clearViewCache();
   }

   /**
    * Implemented by the host activity. It is called each time the completion action runs.
    */
   public interface SetupListener {
      void onSetupComplete();
   }
}
