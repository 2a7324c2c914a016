/*
 * Each chart selection either clears the highlight at once or restarts a single countdown that
 * clears it later. The countdown runs as a TimerTask on the Timer's background thread. That task
 * never touches the chart itself: it posts the reset to the Handler made in the constructor, so
 * the reset runs on the constructing thread. pendingTask holds the only live countdown, and each
 * new selection cancels it before scheduling another.
 */
package com.bralazo.ladyscalender.ui.statistics.sex.chart;

import android.os.Handler;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.collections.ArraysKt;

/**
 * Listens to selection events in the chart, and hides the markers after 2.5 seconds of inactivity.
 * Selecting a value of (almost) zero hides the marker right away.
 */
public class ChartSelectionListener implements OnChartValueSelectedListener {

    private final Chart<?> chart;
    private Timer timer;
    private TimerTask pendingTask;
    private final Handler handler;

    public ChartSelectionListener(Chart<?> chartView) {
        chart = chartView;
        timer = new Timer();
        // The no-argument Handler binds to the current thread's Looper, so the listener must be
        // built on a thread that has one, such as the UI thread.
        handler = new Handler();
    }

    /**
     * Static bridges that let the anonymous task reach the handler and the reset method.
     */
    public static final Handler getHandler(ChartSelectionListener listener) {
        return listener.handler;
    }

    public static final void resetHighlightFromTimer(ChartSelectionListener listener) {
        listener.resetHighlight();
    }

    @Override
    public void onValueSelected(Entry e, Highlight highlight) {
        if (isNearZero(e)) {
            resetHighlight();
            return;
        }

        // extend the timer
        TimerTask pendingTask = this.pendingTask;
        // Cancelling the earlier task keeps it from clearing the highlight of this newer selection
        // before its full delay has passed.
        if (pendingTask != null) {
            pendingTask.cancel();
        }

        // start a new task
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ChartSelectionListener.getHandler(ChartSelectionListener.this).post(new Runnable() {
                    @Override
                    public final void run() {
                        ChartSelectionListener.resetHighlightFromTimer(ChartSelectionListener.this);
                    }
                });
            }
        };

        // Delay in milliseconds.
        timer.schedule(task, 2500L);
        this.pendingTask = task;
    }

    private boolean isNearZero(Entry e) {
        float value;
        // For a stacked bar, the top of the last range is the height of the whole stack. Ranges
        // 0–2 and 2–5 give 5, so the bar counts as non-zero even when one segment is zero.
        if (e instanceof BarEntry && ((BarEntry) e).isStacked()) {
            value = ArraysKt.last(((BarEntry) e).getRanges()).to;
        } else {
            value = e.getY();
        }
        // A tolerance stands in for an exact float equality check.
        return Math.abs(value) < .000001;
    }

    private void resetHighlight() {
        // A negative data set index makes the chart drop its highlight. Passing false skips the
        // selection callback, so this listener is not called again from here.
        chart.highlightValue(0, -1, false);
    }

    @Override
    public void onNothingSelected() {
        // do nothing
    }
}
