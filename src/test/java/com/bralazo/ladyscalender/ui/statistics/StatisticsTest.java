/*
 * Drives the Statistics tab of a launched MainActivity in native graphics mode, so charts and the
 * history view draw real pixels. Each test first checks the no-data state, saves periods or
 * intimacy entries into the singleton database, then reopens the tab so the pages read the new
 * rows, and finally reads values from the chart data objects, spinners and drawn bitmaps. The
 * controller is created by the first openStatistics call of a test and destroyed after it. Fixed
 * cycle, period and luteal lengths make projections and fertile windows predictable.
 */
package com.bralazo.ladyscalender.ui.statistics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bralazo.ladyscalender.MainActivity;
import com.bralazo.ladyscalender.MainActivityTest;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.db.model.info.Info;
import com.bralazo.ladyscalender.db.model.info.InfoCategory;
import com.bralazo.ladyscalender.db.model.info.InfoItem;
import com.bralazo.ladyscalender.db.model.info.MeasureUnit;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.ui.statistics.period.PeriodStatisticsFragment;
import com.bralazo.ladyscalender.ui.statistics.sex.SexStatisticsFragment;
import com.bralazo.ladyscalender.utils.InfoDisplayUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Statistics tab: the periods page (ST1) and the intimacy page (ST2). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticsTest {
    /**
     * Captured once per test instance, so all relative dates in a test share the same today.
     */
    private final LocalDate today = new LocalDate();
    /**
     * Null until the first openStatistics call; the After method destroys it, so each test must
     * open the tab at least once.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void destroy() {
        controller.pause().stop().destroy();
    }

    /**
     * Unlike SettingsKit.idle, this runs the tasks due now on the main looper without moving its
     * clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects the bottom tab (Calendar first when already on Statistics, so the screen is built anew). */
    private MainActivity openStatistics() {
        if (controller == null) {
            controller = MainActivityTest.launch();
        }
        BottomNavigationView navigation = controller.get().findViewById(R.id.bottomNavigation);
        // Each selection is idled before the next so both tab switches complete and the returned
        // activity shows a freshly built statistics screen.
        navigation.setSelectedItemId(R.id.navigationCalendar);
        idle();
        navigation.setSelectedItemId(R.id.navigationStatistics);
        idle();
        return controller.get();
    }

    private static View page(MainActivity activity, Class<? extends Fragment> type) {
        // Searches the child fragments of the fragment shown in R.id.container and returns the
        // view of the first of the requested type; fails when that page is not attached.
        for (Fragment fragment : MainActivityTest.shown(activity, R.id.container).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static void assertNoData(View page, boolean noData) {
        // The no-data view and the charts container must be shown as exact opposites.
        assertEquals(noData ? View.VISIBLE : View.GONE, page.findViewById(R.id.noDataView).getVisibility());
        assertEquals(noData ? View.GONE : View.VISIBLE, page.findViewById(R.id.chartsContainer).getVisibility());
    }

    private static void save(LocalDate from, int days) {
        // The end date is inclusive, so days is the period's length: save(d, 5) spans d to d+4.
        AppDatabase.getInstance().getPeriodDao().save(new Menstruation(from, from.plusDays(days - 1)));
    }

    private void sex(int daysAgo, InfoItem item, double amount) {
        // One SEX entry the given days before today; the amount is what the pie chart sums.
        AppDatabase.getInstance().getInfoDao().save(new Info(InfoCategory.SEX, today.minusDays(daysAgo), item, amount, MeasureUnit.NONE, ""));
    }

    private static AppSettings settings() {
        AppSettings settings = MainActivityTest.configured();
        // A 28-day cycle, 5-day period and 14-day luteal phase; the projection and fertile-window
        // expectations below follow from these.
        settings.setCycleLength(28);
        settings.setMenstruationLength(5);
        settings.setLutealLength(14);
        return settings;
    }

    @Test
    public void periodsPageChartsTheLastNinePeriodsTheirAveragesAndTheHistoryByYear() {
        settings();
        MainActivity activity = openStatistics();
        // With no periods saved the page shows only its no-data view.
        assertNoData(page(activity, PeriodStatisticsFragment.class), true);

        // 10 recent periods, newest first: 5 or 4 days long, 28 or 30 days apart (40 before the 10th)
        List<LocalDate> starts = new ArrayList<>();
        LocalDate start = today.minusDays(28);
        for (int k = 0; k < 10; k++) {
            // k even saves 5 days, k odd 4, and k=9 saves 9; each step back is 28 days after an
            // even k, 30 after an odd k, and 40 after k=8, so the tenth start is 40 days before
            // the ninth.
            save(start, k == 9 ? 9 : k % 2 == 0 ? 5 : 4);
            starts.add(start);
            start = start.minusDays(k == 8 ? 40 : k % 2 == 0 ? 28 : 30);
        }
        // One more period on January 10 two years back, giving the years spinner a third year and
        // the history grid an old period to check.
        LocalDate old = new LocalDate(today.getYear() - 2, 1, 10);
        save(old, 5);
        View page = page(openStatistics(), PeriodStatisticsFragment.class);
        assertNoData(page, false);

        BarChart bars = page.findViewById(R.id.periodsChart);
        List<float[]> stacks = new ArrayList<>();
        // Reads the y stack of each of the nine bars: the period length, then the days until the
        // next start.
        for (int i = 0; i < 9; i++) {
            stacks.add(((BarEntry) bars.getData().getDataSetByIndex(0).getEntryForIndex(i)).getYVals());
        }
        // Bars run oldest to newest: x=0 is period k=8, five days long and 30 days before k=7
        // starts; x=8 is the newest, k=0, whose cycle is 0 as no later start exists, and the 9-day
        // k=9 period is not charted.
        float[][] expected = {{5, 30}, {4, 28}, {5, 30}, {4, 28}, {5, 30}, {4, 28}, {5, 30}, {4, 28}, {5, 0}};
        assertArrayEquals(expected, stacks.toArray());
        assertEquals(9, bars.getData().getEntryCount());
        // Axis labels are start months: x=0 gives the month of starts[8] and x=8 that of
        // starts[0].
        assertEquals(DateTimeFormat.forPattern("MMM").print(starts.get(8)), bars.getXAxis().getValueFormatter().getFormattedValue(0, bars.getXAxis()));
        assertEquals(DateTimeFormat.forPattern("MMM").print(starts.get(0)), bars.getXAxis().getValueFormatter().getFormattedValue(8, bars.getXAxis()));
        // These match the nine charted periods: lengths total 41 over 9, about 4.6, rounding to 5,
        // and the eight cycles alternate 30 and 28 for 29.
        assertEquals("\u2248 5", ((TextView) page.findViewById(R.id.chartLeftValueView)).getText().toString());
        assertEquals("\u2248 29", ((TextView) page.findViewById(R.id.chartRightValueView)).getText().toString());

        Spinner years = page.findViewById(R.id.yearsSpinner);
        // Years run newest first, one per year holding a period.
        assertEquals(Arrays.asList(today.getYear(), today.getYear() - 1, today.getYear() - 2),
                Arrays.asList(years.getItemAtPosition(0), years.getItemAtPosition(1), years.getItemAtPosition(2)));
        years.setSelection(2);
        idle();
        View history = page.findViewById(R.id.historyView);
        int period = ContextCompat.getColor(activity, R.color.chart_period_primary);
        // In the grid two years back, January 14, the old period's last day, has the period color
        // and January 15 stays transparent.
        assertEquals(period, cell(history, old.plusDays(4)));
        assertEquals(android.graphics.Color.TRANSPARENT, cell(history, old.plusDays(5)));
        // the projected period starts one cycle after the latest start: today
        years.setSelection(0);
        idle();
        // Back on the current year, today's cell uses the projection color.
        assertEquals(ContextCompat.getColor(activity, R.color.chart_period_projection), cell(history, today));
    }

    /** Draws the history grid (13 columns of 30 px, 32 rows of 20 px) and reads the middle of a day's cell. */
    private static int cell(View history, LocalDate day) {
        // Lays out and draws the view at 390 by 640 into an ARGB bitmap, which needs native
        // graphics; column month*30+15 and row day*20+10 hit a cell's center, e.g. March 5 is read
        // at (105, 110).
        history.layout(0, 0, 390, 640);
        Bitmap bitmap = Bitmap.createBitmap(390, 640, Bitmap.Config.ARGB_8888);
        history.draw(new Canvas(bitmap));
        return bitmap.getPixel(day.getMonthOfYear() * 30 + 15, day.getDayOfMonth() * 20 + 10);
    }

    @Test
    public void intimacyPageChartsAKnownCycleAndMarksATappedDay() {
        // The intimacy page is tested with ovulation enabled, so the fertile windows described
        // below apply.
        settings().setOvulationEnabled(true);
        MainActivity activity = openStatistics();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // The intimacy page is the second tab; selecting it and idling attaches
        // SexStatisticsFragment.
        idle();
        assertNoData(page(activity, SexStatisticsFragment.class), true);

        // cycles start 40 and 12 days ago; the next is projected in 16 days, ovulation 14 days before each start:
        // fertile windows from 30 (range start) to 25 days ago and from 3 days ago to 3 days ahead
        save(today.minusDays(40), 5);
        save(today.minusDays(12), 5);
        // Entries at 3, 10, 15, 20, 26 and 70 days ago; within the last 30 days these sit at x =
        // 27, 20, 15, 10 and 4, and the one 70 days ago lies outside.
        sex(3, InfoItem.PROTECTED_SEX, 1);
        sex(10, InfoItem.UNPROTECTED_SEX, 2);
        sex(15, InfoItem.NO_SEX, 1);
        sex(20, InfoItem.PROTECTED_SEX, 1);
        sex(26, InfoItem.UNPROTECTED_SEX, 3);
        sex(70, InfoItem.PROTECTED_SEX, 1);
        // Reopened so the page reads the new rows.
        activity = openStatistics();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        View page = page(activity, SexStatisticsFragment.class);
        assertNoData(page, false);

        // range spinner: the last 30 days, then each of the 3 previous months that holds entries
        List<String> expectedRanges = new ArrayList<>(Arrays.asList(activity.getString(R.string.last_30_days)));
        // A month is added once when any entry date falls in it by year and month, so which names
        // appear depends on today's date.
        for (int months = 1; months <= 3; months++) {
            LocalDate month = today.minusMonths(months);
            for (int daysAgo : new int[]{3, 10, 15, 20, 26, 70}) {
                LocalDate day = today.minusDays(daysAgo);
                if (day.getYear() == month.getYear() && day.getMonthOfYear() == month.getMonthOfYear()) {
                    expectedRanges.add(activity.getResources().getStringArray(R.array.monthName)[month.getMonthOfYear() - 1]);
                    break;
                }
            }
        }
        Spinner ranges = page.findViewById(R.id.periodSpinner);
        List<Object> shownRanges = new ArrayList<>();
        for (int i = 0; i < ranges.getCount(); i++) {
            shownRanges.add(ranges.getItemAtPosition(i));
        }
        assertEquals(expectedRanges, shownRanges);

        // pregnancy chance: x = days since 30 days ago; dots on the curve where intimacy was logged
        CombinedData chance = ((CombinedChart) page.findViewById(R.id.pregnancyChanceChart).findViewById(R.id.chartView)).getData();
        // 31 entries cover x = 0, 30 days ago, through x = 30, today.
        assertEquals(31, chance.getLineData().getEntryCount());
        float[] expectedChance = {0.58f, 0.74f, 0.87f, 0.97f, 1.0f, 0.38f, 0.22f, 0.2f};
        // The first loop checks 30 to 23 days ago; the second checks x = 25 to 30, from 5 days ago
        // to today.
        for (int x = 0; x < expectedChance.length; x++) {
            assertEquals(expectedChance[x], chance.getLineData().getDataSetByIndex(0).getEntryForIndex(x).getY(), 0f);
        }
        float[] expectedNearNow = {0.2f, 0.22f, 0.38f, 0.58f, 0.74f, 0.87f};
        for (int x = 0; x < expectedNearNow.length; x++) {
            assertEquals(expectedNearNow[x], chance.getLineData().getDataSetByIndex(0).getEntryForIndex(25 + x).getY(), 0f);
        }
        // Dots take the curve's value on days with protected or unprotected entries: 26 days ago
        // is x=4 at 1.0 and 3 days ago is x=27 at 0.38, the same values as the curve; the no-sex
        // entry 15 days ago gets no dot.
        assertEquals(Arrays.asList("4:1.0", "10:0.2", "20:0.2", "27:0.38"), points(chance.getScatterData().getDataSetByIndex(0)));

        // scatter: one point a day at the no / protected / unprotected level
        CombinedChart scatter = page.findViewById(R.id.intimacyScatterChart).findViewById(R.id.chartView);
        IDataSet<? extends Entry> levels = scatter.getData().getScatterData().getDataSetByIndex(0);
        // The levels are 0.2 for no sex, 0.6 protected and 1.0 unprotected, e.g. 26 days ago
        // unprotected gives 4:1.0 and 20 days ago protected gives 10:0.6.
        assertEquals(Arrays.asList("4:1.0", "10:0.6", "15:0.2", "20:1.0", "27:0.6"), points(levels));

        // pie: amounts on period days (2), fertile days (1 + 3) and other days (1); "no sex" is not counted
        PieChart pie = page.findViewById(R.id.sexByDayChart).findViewById(R.id.chartView);
        List<String> slices = new ArrayList<>();
        for (int i = 0; i < pie.getData().getEntryCount(); i++) {
            slices.add(pie.getData().getDataSet().getEntryForIndex(i).getLabel() + "=" + (int) pie.getData().getDataSet().getEntryForIndex(i).getY());
        }
        // The period running 12 to 8 days ago holds the entry 10 days ago (2); the fertile windows
        // hold 26 days ago (3) and 3 days ago (1); 20 days ago (1) is other; 70 days ago is
        // outside the range.
        assertEquals(Arrays.asList("On period days=2", "On fertile days=4", "On other days=1"), slices);

        // a tap on the dot 26 days ago shows the marker with the date, the kind and the count
        CombinedData data = scatter.getData();
        // Highlights x=4, the entry 26 days ago, in the levels set, found by its index among all
        // of the combined data's sets.
        scatter.highlightValue(4, data.getDataSets().indexOf(levels), true);
        // The marker is filled while the chart draws, so the chart is laid out and drawn once
        // before the marker's text is read.
        scatter.layout(0, 0, 720, 400);
        scatter.draw(new Canvas(Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888)));
        View marker = (View) scatter.getMarker();
        assertEquals(DateTimeFormat.forPattern("MMM d").print(today.minusDays(26)), ((TextView) marker.findViewById(R.id.dateView)).getText().toString());
        Resources resources = activity.getResources();
        // The value text is the kind's label followed directly by the plural count for 3.
        assertEquals(InfoDisplayUtils.INSTANCE.getSubtypeText(activity, InfoItem.UNPROTECTED_SEX) + resources.getQuantityString(R.plurals.chart_sex_amount, 3, 3),
                ((TextView) marker.findViewById(R.id.valueView)).getText().toString());

        // choosing the month 70 days ago charts only that month
        ranges.setSelection(expectedRanges.indexOf(activity.getResources().getStringArray(R.array.monthName)[today.minusDays(70).getMonthOfYear() - 1]));
        idle();
        // After choosing the month that holds the day 70 days ago, only that entry is charted,
        // with one bar per day of that month.
        assertEquals(1, scatter.getData().getScatterData().getEntryCount());
        assertEquals(today.minusDays(70).dayOfMonth().getMaximumValue(), scatter.getData().getBarData().getEntryCount());
    }

    /**
     * Formats each entry as "x:y" with x truncated to an int, so point lists compare as strings.
     */
    private static List<String> points(IDataSet<? extends Entry> set) {
        List<String> points = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            points.add((int) set.getEntryForIndex(i).getX() + ":" + set.getEntryForIndex(i).getY());
        }
        return points;
    }
}
