/*
 * Shows a one-day editor for flow, intimacy, symptoms, mood, ovulation and a note. newInstance
 * stores the day as an ISO string in the fragment arguments, and onViewCreated reads it back,
 * falling back to today. bindDate then binds every group to that day, shows the flow group or
 * moves the mood group first, and wires the action bar back button to closeFragment. Views are
 * looked up through an id-to-view cache that onDestroyView empties. onPause flushes the note
 * editor so typed text is stored when the screen is left.
 */
package com.bralazo.ladyscalender.ui.calendar.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.dao.InfoDao;
import com.bralazo.ladyscalender.db.dao.MenstruationDao;
import com.bralazo.ladyscalender.db.model.info.InfoCategory;
import com.bralazo.ladyscalender.services.RemoteConfig;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;
import com.bralazo.ladyscalender.ui.ActionBarView;
import com.bralazo.ladyscalender.ui.calendar.notes.NoteEditorView;
import com.bralazo.ladyscalender.utils.AppUtils;
import com.bralazo.ladyscalender.utils.IsoDateHelper;
import com.bralazo.ladyscalender.utils.extensions.FragmentNavigator;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.joda.time.LocalDate;

public final class InfoEditorFragment extends Fragment {
   /**
    * Factory holder; callers create the fragment through Companion.newInstance so the date
    * argument is always set.
    */
   public static final InfoEditorFragment.InfoEditorCompanion Companion = new InfoEditorFragment.InfoEditorCompanion((DefaultConstructorMarker)null);
   private static final String TAG;
   private static String DATE_KEY;
   private AnalyticsTracker analytics = AnalyticsTracker.Factory.getInstance();
   private RemoteConfig settings = RemoteConfig.Companion.getInstance();
   private MenstruationDao menstruationRepository = AppDatabase.getInstance().getPeriodDao();
   private InfoDao infoRepository = AppDatabase.getInstance().getInfoDao();
   /**
    * Maps a view id to the View found under getView(); created lazily on the first lookup.
    */
   private HashMap viewCache;
   /**
    * Assigned in onViewCreated before bindDate reads it.
    */
   private LocalDate date;

   public void clearViewCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   /**
    * Returns the cached view, otherwise searches the fragment root and caches the result. If the
    * view hierarchy does not exist yet it returns null without caching. A stored null reads as a
    * miss, so that id is searched again on the next call.
    */
   public View findCachedView(int viewId) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(viewId));
      if(view == null) {
         View root = this.getView();
         if(root == null) {
            return null;
         }

         view = root.findViewById(viewId);
         this.viewCache.put(Integer.valueOf(viewId), view);
      }

      return view;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      return inflater.inflate(R.layout.info_editor_fragment, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // Logs the open event before the date is resolved, so it is recorded even if parsing fails.
      this.analytics.trackEvent("info_editor", UserAction.OPEN, "", 0L);
      this.date = this.resolveInitialDate();
      LocalDate currentDate = this.date;
      if(currentDate == null) {
         Intrinsics.throwUninitializedPropertyAccessException("date");
      }

      this.bindDate(currentDate);
   }

   /**
    * Uses the ISO string stored under DATE_KEY. When there are no arguments or the key is absent,
    * it falls back to today through new LocalDate().
    */
   private final LocalDate resolveInitialDate() {
      Bundle arguments = this.getArguments();
      String dateString = null;
      if(arguments != null) {
         dateString = arguments.getString(DATE_KEY);
      }

      LocalDate result;
      if(dateString != null) {
         result = IsoDateHelper.INSTANCE.parseIsoDate(dateString);
      } else {
         result = new LocalDate();
      }

      return result;
   }

   private final void bindDate(LocalDate date) {
      // The flow group is bound only when the day has a menstruation record or a stored FLOW info.
      // The FLOW lookup returning null means nothing is stored for that day.
      if(!this.menstruationRepository.hasMenstruationOn(date) && InfoDao.findInfo$default(this.infoRepository, InfoCategory.FLOW, null, date, 2, null) == null) {
         // No flow data for this day: move the mood group to the top
         ((LinearLayout)this.findCachedView(ResourceIds.ViewIds.infoGroupsContainer)).removeView((View)((InfoButtonsGroup)this.findCachedView(ResourceIds.ViewIds.moodGroup)));
         ((LinearLayout)this.findCachedView(ResourceIds.ViewIds.infoGroupsContainer)).addView((View)((InfoButtonsGroup)this.findCachedView(ResourceIds.ViewIds.moodGroup)), 0);
      } else {
         InfoButtonsGroup flowGroup = (InfoButtonsGroup)this.findCachedView(ResourceIds.ViewIds.flowGroup);
         Intrinsics.checkExpressionValueIsNotNull(flowGroup, "flowGroup");
         // The flow group is made visible only in this branch, so days without flow data do not
         // show it.
         flowGroup.setVisibility(View.VISIBLE);
         ((InfoButtonsGroup)this.findCachedView(ResourceIds.ViewIds.flowGroup)).bind(InfoCategory.FLOW, date);
      }

      ((InfoButtonsGroup)this.findCachedView(ResourceIds.ViewIds.intimacyGroup)).bind(InfoCategory.SEX, date);
      ((SexCountView)this.findCachedView(ResourceIds.ViewIds.intimacyCountView)).setDate(date);
      ((InfoButtonsGroup)this.findCachedView(ResourceIds.ViewIds.symptomsGroup)).bind(InfoCategory.SYMPTOMS, date);
      ((InfoButtonsGroup)this.findCachedView(ResourceIds.ViewIds.moodGroup)).bind(InfoCategory.MOOD, date);
      ((NoteEditorView)this.findCachedView(ResourceIds.ViewIds.noteEditor)).bindNote(date);
      NoteEditorView noteEditor = (NoteEditorView)this.findCachedView(ResourceIds.ViewIds.noteEditor);
      Intrinsics.checkExpressionValueIsNotNull(noteEditor, "noteEditor");
      // In compact mode the note editor is hidden but still bound, so the onPause flush still has
      // a note to compare against.
      noteEditor.setVisibility(this.settings.isCompact()?View.GONE:View.VISIBLE);
      ((InfoButtonsGroup)this.findCachedView(ResourceIds.ViewIds.ovulationGroup)).bind(InfoCategory.OVULATION, date);
      ((ActionBarView)this.findCachedView(ResourceIds.ViewIds.actionBarView)).setHeader(AppUtils.INSTANCE.formatMonthDay(date));
      ActionBarView actionBar = (ActionBarView)this.findCachedView(ResourceIds.ViewIds.actionBarView);
      // Wraps closeFragment as a no-argument function for the action bar. invoke calls
      // dismissEditor on the fragment held as receiver and returns Unit. The name, signature and
      // owner overrides describe closeFragment for reflection.
      final class CloseFragmentReference extends FunctionReference implements Function0 {
         @Override
         public Object invoke() {
            this.invokeClose();
            return Unit.INSTANCE;
         }

         public final void invokeClose() {
            InfoEditorFragment.dismissEditor((InfoEditorFragment)this.receiver);
         }

         CloseFragmentReference(InfoEditorFragment fragment) {
            super(0, fragment);
         }

         @Override
         public final String getName() {
            return "closeFragment";
         }

         @Override
         public final String getSignature() {
            return "closeFragment()V";
         }

         @Override
         public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(InfoEditorFragment.class);
         }
      }
      actionBar.setOnBackButtonPressed(new CloseFragmentReference(this));
   }

   /**
    * Static bridge that lets the nested reference class reach the private closeFragment.
    */
   public static final void dismissEditor(InfoEditorFragment fragment) {
      fragment.closeFragment();
   }

   /**
    * Gives newInstance the argument key, so writing and reading the date use the same key.
    */
   public static final String getDateKey() {
      return DATE_KEY;
   }

   @Override
   public void onPause() {
      // Saves the note whenever the fragment pauses, covering exits made without back or done. The
      // view must still exist here, which holds before onDestroyView.
      super.onPause();
      ((NoteEditorView)this.findCachedView(ResourceIds.ViewIds.noteEditor)).flushNote();
   }

   private final void closeFragment() {
      // Logs the close event first, then FragmentNavigator removes this fragment.
      this.analytics.trackEvent("info_editor", UserAction.CLOSE, "", 0L);
      FragmentNavigator.close(this);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Empties the cache once the view is gone, so a recreated view is not served stale
      // references.
      this.clearViewCache();
   }

   static {
      DATE_KEY = "info_date";
      TAG = InfoEditorFragment.class.getCanonicalName();
      DATE_KEY = "info_date";
   }

   public static final class InfoEditorCompanion {
      private InfoEditorCompanion() {
      }

      /**
       * The date must be non-null. It is written with formatIsoDate and read back with
       * parseIsoDate in resolveInitialDate.
       */
      public final InfoEditorFragment newInstance(LocalDate date) {
         Intrinsics.checkParameterIsNotNull(date, "date");
         InfoEditorFragment fragment = new InfoEditorFragment();
         Bundle arguments = new Bundle();
         arguments.putString(InfoEditorFragment.getDateKey(), IsoDateHelper.INSTANCE.formatIsoDate(date));
         fragment.setArguments(arguments);
         return fragment;
      }

      /**
       * Delegates to the private constructor; the Companion field passes null for the marker.
       */
      public InfoEditorCompanion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
