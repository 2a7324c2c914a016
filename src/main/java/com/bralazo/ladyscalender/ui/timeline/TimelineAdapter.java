/*
 * Feeds a RecyclerView with one row per date that has notes, info records or a period start,
 * newest first, and pages backwards through time. reload and setQuery rebuild the list from
 * scratch, while the load-more footer appends further pages. Each page comes from loadItems: it
 * merges matching dates from three DAOs, keeps the latest of them and moves endDate back to the
 * earliest one. buildEntries then folds that day's records into TimelineEntry objects and computes
 * their cycle positions. items, endDate, hasMore and query are shared by these calls, and each
 * change to items is followed by notifyDataSetChanged.
 */
package com.bralazo.ladyscalender.ui.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.dao.DateDao;
import com.bralazo.ladyscalender.db.dao.InfoDao;
import com.bralazo.ladyscalender.db.dao.MenstruationDao;
import com.bralazo.ladyscalender.db.dao.NoteDao;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.db.model.Note;
import com.bralazo.ladyscalender.db.model.info.Info;
import com.bralazo.ladyscalender.db.model.info.InfoItem;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.RemoteConfig;
import com.bralazo.ladyscalender.ui.calendar.info.InfoEditorFragment;
import com.bralazo.ladyscalender.ui.calendar.notes.NotesDialogFactory;
import com.bralazo.ladyscalender.utils.InfoDisplayUtils;
import com.bralazo.ladyscalender.utils.extensions.FragmentNavigator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.ReadablePartial;

public final class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final MenstruationDao menstruationDao;
    private final InfoDao infoDao;
    private final NoteDao noteDao;
    private final AppSettings cycleSettings;
    private final LayoutInflater inflater;
    /**
     * True while the last load found more dates than its limit, which adds the footer row after
     * the entries. It starts true, so before any load the list shows only that row.
     */
    private boolean hasMore;
    /**
     * Current search text, matched ignoring case. The empty default is contained in every info
     * type's text and in the period word, so all of them match.
     */
    private String query;
    /**
     * Loaded rows, kept sorted newest first. Adapter positions below its size index straight into
     * it.
     */
    private final ArrayList<TimelineEntry> items;
    private LocalDate minDate;
    private LocalDate maxDate;
    /**
     * Upper date bound for the next page's DAO queries. reload resets it to one year ahead, and
     * each page moves it back to its own earliest date.
     */
    private LocalDate endDate;
    private final FragmentActivity activity;
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_LOAD_MORE = 1;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    @Override
    public int getItemViewType(int position) {
        // Any position past the loaded entries can only be the footer, and the footer exists only
        // while hasMore is set.
        return this.hasMore() && position >= this.items.size() ? VIEW_TYPE_LOAD_MORE : VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
        case VIEW_TYPE_NORMAL:
            view = this.inflater.inflate(R.layout.timeline_item, parent, false);
            Context context = (Context) this.activity;
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            // The holder gets callbacks instead of the adapter itself. Each one wraps a private
            // editor method and returns Unit, as a Kotlin function type requires.
            Function1 openInfoEditor = entry -> {
                openInfoEditor((TimelineEntry) entry);
                return Unit.INSTANCE;
            };
            Function1 openNotesEditor = entry -> {
                openNotesEditor((TimelineEntry) entry);
                return Unit.INSTANCE;
            };
            holder = (RecyclerView.ViewHolder) (new TimelineViewHolder(context, view, openInfoEditor, openNotesEditor));
            break;
        case VIEW_TYPE_LOAD_MORE:
            view = this.inflater.inflate(R.layout.load_more_view, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            holder = (RecyclerView.ViewHolder) (new LoadMoreViewHolder(view));
            break;
        default:
            // getItemViewType yields only the two constants, so reaching here means a view type
            // this adapter never produces.
            String message = "Unknown type " + viewType;
            throw new IllegalStateException(message);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Entries are bound together with the query. The footer's button is made visible again on
        // each bind and gets a fresh click listener.
        if (holder instanceof TimelineViewHolder) {
            Object record = this.items.get(position);
            Intrinsics.checkExpressionValueIsNotNull(record, "records[position]");
            TimelineEntry timelineItem = (TimelineEntry) record;
            ((TimelineViewHolder) holder).bind(timelineItem, this.query);
        } else if (holder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder) holder).getButton().setVisibility(View.VISIBLE);
            ((LoadMoreViewHolder) holder).getButton().setOnClickListener((View.OnClickListener) (new LoadMoreClickListener()));
        }

    }

    @Override
    public int getItemCount() {
        // Example: 20 entries with hasMore set give 21 rows, the last being the footer.
        return this.items.size() + (this.hasMore() ? 1 : 0);
    }

    /**
     * Restarts paging from a year ahead of today and refills at least as many rows as were shown,
     * so a refresh after several pages keeps the list length. With 45 rows loaded it asks for 45;
     * with 5 it still asks for 20.
     */
    public final void reload() {
        LocalDate newEndDate = new LocalDate().plusYears(1);
        Intrinsics.checkExpressionValueIsNotNull(newEndDate, "LocalDate().plusYears(1)");
        this.endDate = newEndDate;
        int limit = Math.max(this.items.size(), 20);
        this.items.clear();
        this.loadItems(limit);
        this.notifyDataSetChanged();
    }

    public final void setQuery(String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        this.query = query;
        // Clearing items before reload removes the size reload would keep, so a new search always
        // starts with a page of 20.
        this.items.clear();
        this.reload();
    }

    /**
     * Loads one page of up to limit dates bounded by endDate and appends their rows. It relies on
     * endDate having been set by reload, the constructor or the previous page.
     */
    private final void loadItems(int limit) {
        InfoDao infoDao = this.infoDao;
        List<InfoItem> infoTypes = this.matchingInfoTypes(this.query);
        LocalDate endDate = this.endDate;
        // One row more than the limit tells whether a further page exists.
        int pageSize = limit + 1;
        // Each source gives dates for one criterion: info records of the matching types, notes
        // matching the query text, and period dates only when the query fits the period word. Each
        // result is capped by the page size string.
        List infos = InfoDao.queryDates$default(infoDao, infoTypes, (LocalDate) null, endDate, false, "0," + pageSize, 10, (Object) null);
        List notesDates = NoteDao.queryDates$default(this.noteDao, this.query, (LocalDate) null, this.endDate, false, "0," + pageSize, 10, (Object) null);
        List menstruationDates = this.isPeriodQuery(this.query)
                ? this.menstruationDao.loadAvailableDates((LocalDate) null, this.endDate, true, "0," + pageSize)
                : CollectionsKt.emptyList();
        // The TreeSet merges the three lists in ascending order and drops dates that more than one
        // source returned.
        TreeSet dates = new TreeSet();
        dates.addAll((Collection) infos);
        dates.addAll((Collection) notesDates);
        dates.addAll((Collection) menstruationDates);
        // The union can exceed the limit even when no single source did. Example: with limit 20,
        // 15 info dates and 10 note dates sharing 3 days give 22 dates, so hasMore is set and the
        // 20 latest are kept.
        this.hasMore = dates.size() > limit;
        List pageDates = CollectionsKt.takeLast(CollectionsKt.toList((Iterable) dates), limit);
        // With no dates the page adds nothing. hasMore is already false here, because a size of 0
        // never exceeds the limit.
        if (pageDates.isEmpty()) {
            return;
        }
        Iterable<LocalDate> pageIterable = (Iterable<LocalDate>) pageDates;
        // pageDates is non-empty at this point, so both bounds exist and the null checks below
        // cannot fire.
        Comparable first = CollectionsKt.minOrNull(pageIterable);
        if (first == null) {
            Intrinsics.throwNpe();
        }
        LocalDate fromDate = (LocalDate) first;
        Comparable last = CollectionsKt.maxOrNull(pageIterable);
        if (last == null) {
            Intrinsics.throwNpe();
        }
        LocalDate toDate = (LocalDate) last;
        LocalDate nextEndDate = fromDate;
        Intrinsics.checkExpressionValueIsNotNull(nextEndDate, "fromDate");
        // The next page is bounded by this page's earliest date, so later pages continue further
        // into the past.
        this.endDate = nextEndDate;
        // Day contents are fetched for the page's date set alone; the query only decided which
        // days appear.
        List<Info> infosByDate = this.infoDao.findByDates(CollectionsKt.toSet(pageIterable));
        List<Note> notesByDate = this.noteDao.findByDates(CollectionsKt.toSet(pageIterable));
        LocalDate periodEnd = toDate.plusDays(1);
        Intrinsics.checkExpressionValueIsNotNull(periodEnd, "toDate.plusDays(1)");
        // Periods between the earliest page date and the day after the latest one. Their start
        // dates become the cycle boundaries.
        List<Menstruation> menstruationsByDate = CollectionsKt.toMutableList((Collection) this.menstruationDao.findBetween(fromDate, periodEnd));
        Collection<LocalDate> startDates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable) menstruationsByDate, 10));
        for (Menstruation menstruation : menstruationsByDate) {
            startDates.add(menstruation.getFromDate());
        }
        SortedSet<LocalDate> periodStartDates = CollectionsKt.toSortedSet((Iterable) (List) startDates);
        // The nearest start before the page and the first start after it are added as well. This
        // lets the earliest days find the cycle they lie in, and the latest days find where their
        // cycle ends.
        Menstruation previous = this.menstruationDao.findLatestBefore(fromDate);
        if (previous != null) {
            LocalDate previousStart = previous.getFromDate();
            if (previousStart != null) {
                periodStartDates.add(previousStart);
            }
        }
        Menstruation next = this.menstruationDao.findFirstAfter(toDate);
        if (next != null) {
            LocalDate nextStart = next.getFromDate();
            if (nextStart != null) {
                periodStartDates.add(nextStart);
            }
        }
        // Only period starts among the page's dates get a row (a search for other text must not
        // list them); all starts in the range still count for the cycle positions above.
        List<Menstruation> pagePeriods = new ArrayList<>();
        for (Menstruation menstruation : menstruationsByDate) {
            if (pageDates.contains(menstruation.getFromDate())) {
                pagePeriods.add(menstruation);
            }
        }
        Collection<TimelineEntry> entries = this.buildEntries(notesByDate, infosByDate, pagePeriods, periodStartDates);
        this.items.addAll(entries);
        // The whole list is re-sorted, so rows appended from this page keep the newest-first
        // order.
        Collections.sort((List) this.items, (Comparator) new RecordDateComparator());
        this.notifyDataSetChanged();
    }

    /**
     * Merges a page's notes, info records and period starts into one entry per date, then sets
     * each entry's cycle progress. periodStartDates must hold every start that can bound a page
     * day's cycle.
     */
    private final Collection<TimelineEntry> buildEntries(List<Note> notes, List<Info> infos, List<Menstruation> menstruations,
            SortedSet<LocalDate> periodStartDates) {
        // The LinkedHashMap keeps one entry per date across the three passes. Order here is not
        // relied on, because loadItems sorts afterwards.
        Map<LocalDate, TimelineEntry> entries = new LinkedHashMap<>();
        for (Note note : notes) {
            LocalDate date = note.getDate();
            TimelineEntry entry = entries.get(date);
            if (entry == null) {
                // Mask 30 defaults every argument except the date: not marked, empty note, no
                // infos and progress -1.
                entry = new TimelineEntry(date, false, (String) null, (List) null, 0.0F, 30, (DefaultConstructorMarker) null);
                entries.put(date, entry);
            }
            // If several notes share a date, the last one in the list wins.
            entry.setNote(note.getText());
        }

        // Infos are grouped per date first, so each entry receives its whole day, sorted by type,
        // in one setInfos call.
        Map<LocalDate, List<Info>> infosByDate = new LinkedHashMap<>();
        for (Info info : infos) {
            LocalDate date = info.getDate();
            List<Info> dayInfos = infosByDate.get(date);
            if (dayInfos == null) {
                dayInfos = new ArrayList<>();
                infosByDate.put(date, dayInfos);
            }
            dayInfos.add(info);
        }

        for (Map.Entry<LocalDate, List<Info>> group : infosByDate.entrySet()) {
            LocalDate date = group.getKey();
            List<Info> sortedInfos = CollectionsKt.sortedWith((Iterable) group.getValue(), (Comparator) new InfoTypeComparator());
            TimelineEntry entry = entries.get(date);
            if (entry == null) {
                entry = new TimelineEntry(date, false, (String) null, (List) null, 0.0F, 30, (DefaultConstructorMarker) null);
                entries.put(date, entry);
            }
            entry.setInfos(sortedInfos);
        }

        // Only the period's start day is marked here.
        for (Menstruation period : menstruations) {
            LocalDate fromDate = period.getFromDate();
            TimelineEntry entry = entries.get(fromDate);
            if (entry == null) {
                entry = new TimelineEntry(fromDate, false, (String) null, (List) null, 0.0F, 30, (DefaultConstructorMarker) null);
                entries.put(fromDate, entry);
            }
            entry.setMarked(true);
        }

        // Position of each day inside its cycle, from the last period start up to the next one
        // (or the configured cycle length when no next start is known).
        for (TimelineEntry record : entries.values()) {
            LocalDate date = record.getDate();
            // headSet excludes its bound, so using the date plus one day includes a start falling
            // on the date itself. cycleStart is the latest start on or before the day.
            SortedSet<LocalDate> earlierStarts = periodStartDates.headSet(date.plusDays(1));
            Intrinsics.checkExpressionValueIsNotNull(earlierStarts, "periodStartDates.headSet(date.plusDays(1))");
            LocalDate cycleStart = (LocalDate) CollectionsKt.lastOrNull((Iterable) earlierStarts);
            // When the day is itself a start, the search for the next start begins the day after;
            // otherwise that same start would end its own cycle. In the other case no start falls
            // on the day, so every start from the day on is later.
            SortedSet<LocalDate> laterStarts = periodStartDates.tailSet(Intrinsics.areEqual(date, cycleStart) ? date.plusDays(1) : date);
            Intrinsics.checkExpressionValueIsNotNull(laterStarts, "periodStartDates.tailSet(adjustedDate)");
            LocalDate cycleEnd = (LocalDate) CollectionsKt.firstOrNull((Iterable) laterStarts);
            int cycleLength = this.cycleSettings.getCycleLength();
            // Progress is set only inside a known cycle: either a later start exists, or the day
            // falls before cycleStart plus the configured length. Days before the first start, or
            // past an open cycle's expected end, keep -1.
            if (cycleStart != null && (cycleEnd != null || cycleStart.plusDays(cycleLength).compareTo((ReadablePartial) date) > 0)) {
                if (cycleEnd == null) {
                    cycleEnd = cycleStart.plusDays(cycleLength);
                }
                // The divisor is at least one day, because cycleEnd lies after cycleStart on both
                // paths that reach here.
                Days cycleDays = Days.daysBetween((ReadablePartial) cycleStart, (ReadablePartial) cycleEnd);
                Intrinsics.checkExpressionValueIsNotNull(cycleDays, "Days.daysBetween(cycleStart, cycleFinish)");
                int periodLength = cycleDays.getDays();
                Days daysSinceStart = Days.daysBetween((ReadablePartial) cycleStart, (ReadablePartial) date);
                Intrinsics.checkExpressionValueIsNotNull(daysSinceStart, "Days.daysBetween(cycleStart, date)");
                // Example: starts on 1 March and 29 March give 28 days. 14 March is 13 days in, so
                // progress is 14/28 = 0.5, and the start day itself gets 1/28.
                record.setCycleProgress((float) (daysSinceStart.getDays() + 1) / periodLength);
            }
        }

        // Returns the map's value view; loadItems copies its elements into items.
        return entries.values();
    }

    /**
     * Checks whether the query occurs in the localized period word, ignoring case, so partly typed
     * text still matches. The empty query always matches.
     */
    private final boolean isPeriodQuery(String query) {
        String periodText = this.activity.getString(R.string.app_period);
        Intrinsics.checkExpressionValueIsNotNull(periodText, "activity.getString(R.string.app_period)");
        return StringsKt.contains((CharSequence) periodText, (CharSequence) query, true);
    }

    /**
     * Info types whose display text contains the query, ignoring case. Every type matches the
     * empty query.
     */
    private final List<InfoItem> matchingInfoTypes(String query) {
        List<InfoItem> res = new ArrayList<>();
        for (InfoItem item : InfoItem.values()) {
            if (StringsKt.contains((CharSequence) InfoDisplayUtils.INSTANCE.getSubtypeText((Context) this.activity, item), (CharSequence) query, true)) {
                res.add(item);
            }
        }

        return res;
    }

    private final boolean hasMore() {
        return this.hasMore;
    }

    private final void openInfoEditor(TimelineEntry entry) {
        FragmentNavigator.show(InfoEditorFragment.Companion.newInstance(entry.getDate()), this.activity);
    }

    private final void openNotesEditor(TimelineEntry entry) {
        // Notes open in a dialog when the remote config flag is on; otherwise they open in the
        // same info editor used for info taps.
        if (RemoteConfig.Companion.getInstance().isEnabled()) {
            FragmentNavigator.show(NotesDialogFactory.Companion.createDialog(entry.getDate()), this.activity);
        } else {
            FragmentNavigator.show(InfoEditorFragment.Companion.newInstance(entry.getDate()), this.activity);
        }

    }

    public TimelineAdapter(FragmentActivity activity) {
        super();
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
        // The DAOs and settings come from app-wide singleton instances.
        this.menstruationDao = AppDatabase.getInstance().getPeriodDao();
        this.infoDao = AppDatabase.getInstance().getInfoDao();
        this.noteDao = AppDatabase.getInstance().getNoteDao();
        this.cycleSettings = AppSettings.Companion.getInstance();
        this.inflater = LayoutInflater.from((Context) this.activity);
        this.hasMore = true;
        this.query = "";
        this.items = new ArrayList<>();
        LocalDate initialMinDate = new LocalDate().minusYears(10);
        Intrinsics.checkExpressionValueIsNotNull(initialMinDate, "LocalDate().minusYears(10)");
        this.minDate = initialMinDate;
        LocalDate initialMaxDate = new LocalDate().plusYears(1);
        Intrinsics.checkExpressionValueIsNotNull(initialMaxDate, "LocalDate().plusYears(1)");
        this.maxDate = initialMaxDate;
        // Starting endDate one year ahead lets records dated in the coming year appear.
        this.endDate = this.maxDate;
    }

    /**
     * Reverses date order so the newest day comes first.
     */
    private static final class RecordDateComparator implements Comparator<TimelineEntry> {
        @Override
        public int compare(TimelineEntry record1, TimelineEntry record2) {
            Intrinsics.checkParameterIsNotNull(record1, "record1");
            Intrinsics.checkParameterIsNotNull(record2, "record2");
            return record1.getDate().compareTo((ReadablePartial) record2.getDate()) * -1;
        }
    }

    private final class LoadMoreClickListener implements View.OnClickListener {
        public LoadMoreClickListener() {
        }

        @Override
        public void onClick(View v) {
            Intrinsics.checkParameterIsNotNull(v, "v");
            // Hides the button during the load. Binding sets it back to VISIBLE.
            v.setVisibility(View.INVISIBLE);
            // Each click loads another page of 20 going back from the current endDate.
            TimelineAdapter.this.loadItems(20);
        }

    }

    /**
     * Footer holder that exposes the load-more button to onBindViewHolder.
     */
    private final class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private final TextView button;

        public final TextView getButton() {
            return this.button;
        }

        public LoadMoreViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            TextView loadMoreButton = (TextView) view.findViewById(ResourceIds.ViewIds.loadMoreButton);
            Intrinsics.checkExpressionValueIsNotNull(loadMoreButton, "view.loadMoreButton");
            this.button = loadMoreButton;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
