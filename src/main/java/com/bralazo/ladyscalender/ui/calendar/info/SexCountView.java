/*
 * Counter view bound to the SEX info record of one date, with minus and plus buttons. setDate
 * reads that record: if it holds an amount of at least 0.001, the view shows the whole number and
 * wires the buttons; otherwise the view hides itself. Each tap changes the local count, writes it
 * back to the stored record, publishes an info-updated event and tracks the action. While
 * attached, the view listens for that same event, and the reload it triggers is what refreshes the
 * label after a tap, as well as after changes made elsewhere. The subscription lasts only from
 * attach to detach.
 */
package com.bralazo.ladyscalender.ui.calendar.info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.dao.InfoDao;
import com.bralazo.ladyscalender.db.model.info.Info;
import com.bralazo.ladyscalender.db.model.info.InfoCategory;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;
import com.bralazo.ladyscalender.services.events.EventBus;
import com.bralazo.ladyscalender.services.events.EventListener;
import com.bralazo.ladyscalender.services.events.EventNames;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joda.time.LocalDate;

/**
 * A simple view with a minus and plus button that, when tapped, increment or decrement a
 * number.
 */

public final class SexCountView extends FrameLayout implements EventListener {

    // ----------------------------------------------
    // region: View Properties.
    // ----------------------------------------------

    private int count;

    // endregion

    // ----------------------------------------------
    // region: Instance Dependencies.
    // ----------------------------------------------

    private InfoDao infoDao = AppDatabase.getInstance().getInfoDao();
    private AnalyticsTracker analytics = AnalyticsTracker.Factory.getInstance();
    @NotNull
    private LocalDate date;
    private HashMap viewCache;

    // endregion

    // ----------------------------------------------
    // region: Initialization.
    // ----------------------------------------------

    public SexCountView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.date = new LocalDate();
        LayoutInflater.from(context).inflate(R.layout.info_sex_count, (ViewGroup)this, true);
    }

    public final void setDate(@NotNull LocalDate date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        this.date = date;
        updateView();
    }

    // endregion

    // ----------------------------------------------
    // region: Instance Methods.
    // ----------------------------------------------

    private final void updateView() {
        // Looks up the SEX record stored for the current date.
        Info info = InfoDao.findInfo$default(this.infoDao, InfoCategory.SEX, null, date, 2, null);
        // The view is hidden when there is no record or its amount is below 0.001, so an amount of
        // 0 also hides it.
        if (info != null && !(info.getAmount() < 0.001D)) {
            this.setVisibility(View.VISIBLE);
            // The cast truncates, so a stored 2.9 shows as 2.
            this.count = (int)info.getAmount();
            TextView countLabel = (TextView)this.findCachedView(ResourceIds.ViewIds.sexCountLabel);
            Intrinsics.checkExpressionValueIsNotNull(countLabel, "sexCountLabel");
            countLabel.setText((CharSequence)String.valueOf(this.count));
            ((ImageView)this.findCachedView(ResourceIds.ViewIds.minusButton)).setOnClickListener(
                    new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    SexCountView.this.decrement();
                }
            });
            ((ImageView)this.findCachedView(ResourceIds.ViewIds.plusButton)).setOnClickListener(
                    new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    SexCountView.this.increment();
                }
            });
        } else {
            this.setVisibility(View.GONE);
        }
    }

    private final void decrement() {
        // The count never goes below 1; at 1 the minus tap does nothing and nothing is saved.
        if (this.count > 1) {
            --this.count;
            this.save();
        }
    }

    private final void increment() {
        // There is no upper bound on the count.
        ++this.count;
        this.save();
    }

    private final void save() {
        // Looks the record up again and writes to that one. If it no longer exists, nothing is
        // saved or published, and the changed local count stays until the next reload.
        Info info = InfoDao.findInfo$default(this.infoDao, InfoCategory.SEX, null, date, 2, null);
        if (info != null) {
            info.setAmount((double)this.count);
            infoDao.save(info);
            // The event comes back to this view through onEvent while it is attached, and the
            // reload there updates the label; save itself never touches the label.
            EventBus.INSTANCE.publish(EventNames.INSTANCE.getInfoUpdated());
            this.analytics.trackEvent("sex_count", UserAction.SAVE, String.valueOf(this.count), 0L);
        }

    }

    // endregion

    // ----------------------------------------------
    // region: Event handlers.
    // ----------------------------------------------

    @Override
    public void onEvent(@NotNull String event) {
        // The event name is not checked; any event delivered here reloads the view.
        Intrinsics.checkParameterIsNotNull(event, "event");
        this.updateView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing on attach and unsubscribing on detach keeps reloads limited to the time the
        // view is in a window.
        EventBus.INSTANCE.subscribe(this, EventNames.INSTANCE.getInfoUpdated());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.INSTANCE.unsubscribe(this);
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null from findViewById is cached, so the next call looks the view up again.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    // endregion
}
