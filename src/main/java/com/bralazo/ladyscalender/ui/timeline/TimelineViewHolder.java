/*
 * Fills one timeline row from a TimelineEntry: bind writes the date label, the period marker, the
 * highlighted note, one small icon per info item and the cycle progress button, then wires their
 * clicks. Note and icon clicks hand the bound entry back through the two callbacks passed to the
 * constructor, while the cycle button opens a dialog that showCycleInfoDialog builds from the
 * stored record. Both date formatters are built once in the constructor from the locale at that
 * moment. Every label goes through highlightText with the query stored by the latest bind.
 */
package com.bralazo.ladyscalender.ui.timeline;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.db.model.info.Info;
import com.bralazo.ladyscalender.services.LocaleHelper;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;
import com.bralazo.ladyscalender.utils.AppUtils;
import com.bralazo.ladyscalender.utils.InfoDisplayUtils;

import java.util.Collection;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Regex;

import org.joda.time.LocalDate;
import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class TimelineViewHolder extends RecyclerView.ViewHolder {
   /**
    * Entry from the latest bind; stays null until bind runs, and showCycleInfoDialog reads it, so
    * the dialog needs a prior bind.
    */
   private TimelineEntry record;
   /**
    * Search text from the latest bind, read by highlightText; empty until bind runs.
    */
   private String query;
   private final Context context;
   private final View view;
   private final Function1<TimelineEntry, Unit> recordsClickListener;
   private final Function1<TimelineEntry, Unit> noteClickListener;
   private final AnalyticsTracker analytics;
   private final DateTimeFormatter dateFormatter;
   private final DateTimeFormatter dateFormatterWithYear;
   private final LayoutInflater inflater;
   public static final TimelineViewHolder.Companion Companion = new TimelineViewHolder.Companion();
   /**
    * Colour handed to highlightHtml for matches of the query.
    */
   private static String highlightColor = "#FF5722";

   public TimelineViewHolder(Context context, View view, Function1<? super TimelineEntry, Unit> recordsClickListener, Function1<? super TimelineEntry, Unit> noteClickListener) {
      super(view);
      this.context = context;
      this.view = view;
      this.recordsClickListener = (Function1<TimelineEntry, Unit>)recordsClickListener;
      this.noteClickListener = (Function1<TimelineEntry, Unit>)noteClickListener;
      this.analytics = AnalyticsTracker.Factory.getInstance();
      // The locale is checked only here, so a holder keeps the date formats it was built with even
      // if the locale changes later.
      this.dateFormatter = this.createShortDateFormatter();
      this.dateFormatterWithYear = this.createLongDateFormatter();
      this.inflater = LayoutInflater.from(this.context);
      this.query = "";
   }

   public final void bind(final TimelineEntry record, String query) {
      this.record = record;
      // Stored before any highlightText call below, since those calls read this field rather than
      // a parameter.
      this.query = query;
      TextView dateView = (TextView)this.view.findViewById(ResourceIds.ViewIds.date);
      dateView.setText((CharSequence)this.formatDate(record));
      View periodView = this.view.findViewById(ResourceIds.ViewIds.periodView);
      boolean marked = record.isMarked();
      int visibility;
      // GONE also removes the view from layout, so hidden rows take no space.
      if (marked) {
         visibility = View.VISIBLE;
      } else {
         visibility = View.GONE;
      }

      periodView.setVisibility(visibility);
      periodView = this.view.findViewById(ResourceIds.ViewIds.periodView);
      ((ImageView)periodView.findViewById(ResourceIds.ViewIds.iconView)).setImageResource(R.drawable.period_icon_circle);
      periodView = this.view.findViewById(ResourceIds.ViewIds.periodView);
      ((ImageView)periodView.findViewById(ResourceIds.ViewIds.iconView)).setColorFilter(ContextCompat.getColor(this.context, R.color.period));
      periodView = this.view.findViewById(ResourceIds.ViewIds.periodView);
      TextView textView = (TextView)periodView.findViewById(ResourceIds.ViewIds.labelView);
      String periodLabel = this.context.getString(R.string.app_period);
      textView.setText((CharSequence)this.highlightText(periodLabel));
      textView = (TextView)this.view.findViewById(ResourceIds.ViewIds.noteView);
      textView.setText((CharSequence)this.highlightText(record.getNote()));
      textView = (TextView)this.view.findViewById(ResourceIds.ViewIds.noteView);
      CharSequence note = (CharSequence)record.getNote();
      boolean noteEmpty;
      // An empty note hides the note view, so rows without a note show no blank text line.
      if (note.length() == 0) {
         noteEmpty = true;
      } else {
         noteEmpty = false;
      }

      if (noteEmpty) {
         visibility = View.GONE;
      } else {
         visibility = View.VISIBLE;
      }

      textView.setVisibility(visibility);
      ((LinearLayout)this.view.findViewById(ResourceIds.ViewIds.iconsContainer)).removeAllViews();
      Iterator iterator = record.getInfos().iterator();

      while(iterator.hasNext()) {
         Info info = (Info)iterator.next();
         View iconView = this.createInfoIcon(info);
         ((LinearLayout)this.view.findViewById(ResourceIds.ViewIds.iconsContainer)).addView(iconView);
      }

      LinearLayout iconsContainer = (LinearLayout)this.view.findViewById(ResourceIds.ViewIds.iconsContainer);
      Collection infos = record.getInfos();
      if (infos.isEmpty()) {
         visibility = View.GONE;
      } else {
         visibility = View.VISIBLE;
      }

      iconsContainer.setVisibility(visibility);
      ((CycleChartButton)this.view.findViewById(ResourceIds.ViewIds.cycleInfoButton)).setSelectedFraction(record.getCycleProgress());
      FrameLayout cycleButtonContainer = (FrameLayout)this.view.findViewById(ResourceIds.ViewIds.cycleInfoButtonContainer);
      // A negative progress hides the button: for example -1 hides the container, while 0 still
      // shows it.
      if (record.getCycleProgress() >= 0) {
         visibility = View.VISIBLE;
      } else {
         visibility = View.GONE;
      }

      cycleButtonContainer.setVisibility(visibility);
      ((FrameLayout)this.view.findViewById(ResourceIds.ViewIds.cycleInfoButtonContainer)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            TimelineViewHolder.this.showCycleInfoDialog();
         }
      }));
      ((LinearLayout)this.view.findViewById(ResourceIds.ViewIds.iconsContainer)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            TimelineViewHolder.this.recordsClickListener.invoke(record);
         }
      }));
      ((TextView)this.view.findViewById(ResourceIds.ViewIds.noteView)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            TimelineViewHolder.this.noteClickListener.invoke(record);
         }
      }));
   }

   private final View createInfoIcon(Info info) {
      // Inflated with no parent, so the layout root's own layout parameters are dropped and the
      // container applies its defaults when bind adds the view.
      View iconView = this.inflater.inflate(R.layout.info_button_view_small, (ViewGroup)null);
      ((ImageView)iconView.findViewById(ResourceIds.ViewIds.iconView)).setImageDrawable(InfoDisplayUtils.INSTANCE.getSubtypeIcon(this.context, info.getSubtype()));
      ((ImageView)iconView.findViewById(ResourceIds.ViewIds.iconView)).setColorFilter(InfoDisplayUtils.INSTANCE.getTypeColor(this.context, info.getType()));
      TextView labelView = (TextView)iconView.findViewById(ResourceIds.ViewIds.labelView);
      // The subtype label is highlighted too, so a search match shows in icon labels as well as in
      // the note.
      labelView.setText((CharSequence)this.highlightText(InfoDisplayUtils.INSTANCE.getSubtypeText(this.context, info.getSubtype())));
      return iconView;
   }

   // Highlights the current search query and turns line breaks into HTML breaks.
   private final Spanned highlightText(String text) {
      Regex lineBreaks = new Regex("\\n");
      // Query markup is added first, then each newline becomes a break tag, because Html.fromHtml
      // would otherwise fold raw newlines into spaces and multi-line notes would run together.
      Spanned spanned = Html.fromHtml(lineBreaks.replace(AppUtils.INSTANCE.highlightHtml(text, this.query, highlightColor), "<br/>"));
      return spanned;
   }

   private final void showCycleInfoDialog() {
      CycleInfoView infoView = new CycleInfoView(this.context, (AttributeSet)null, 2, (DefaultConstructorMarker)null);
      TimelineEntry entry = this.record;
      infoView.setSelectedDate(entry.getDate());
      (new AlertDialog.Builder(this.context)).setView((View)infoView).setPositiveButton(R.string.app_ok, (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int which) {
            TimelineViewHolder.this.analytics.trackEvent("cycle_info_dialog", UserAction.CLOSE, "", 0L);
         }
      })).create().show();
      // The open event is logged right after show, whether or not a close event follows.
      this.analytics.trackEvent("cycle_info_dialog", UserAction.OPEN, "", 0L);
   }

   private final String formatDate(TimelineEntry entry) {
      LocalDate date = entry.getDate();
      // Today comes from the device clock in the default time zone.
      LocalDate today = new LocalDate();
      String formatted;
      // Three cases: today gives the localized word, a date in the current year uses the short
      // format, and any other year uses the long one with the year on a second line.
      if (today.equals(date)) {
         formatted = this.context.getString(R.string.calendar_today);
      } else if (today.getYear() == date.getYear()) {
         formatted = this.dateFormatter.print((ReadablePartial)date);
      } else {
         formatted = this.dateFormatterWithYear.print((ReadablePartial)date);
      }

      return formatted;
   }

   private final DateTimeFormatter createShortDateFormatter() {
      DateTimeFormatter formatter;
      // English puts the month first, as in MMM d; other locales put the day first.
      if (LocaleHelper.holder.getInstance().isEnglish()) {
         formatter = DateTimeFormat.forPattern("MMM d");
      } else {
         formatter = DateTimeFormat.forPattern("d MMM");
      }

      return formatter;
   }

   private final DateTimeFormatter createLongDateFormatter() {
      DateTimeFormatter formatter;
      if (LocaleHelper.holder.getInstance().isEnglish()) {
         // The newline moves the year onto a second line of the date view.
         formatter = DateTimeFormat.forPattern("MMM d\nYYYY");
      } else {
         formatter = DateTimeFormat.forPattern("d MMM\nYYYY");
      }

      return formatter;
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
