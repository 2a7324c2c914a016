/*
 * Shows a searchable timeline list backed by TimelineAdapter, with an empty-state panel in place
 * of the list when no periods, infos or notes are stored. onViewCreated sets the header and
 * empty-state texts, attaches the adapter and does the first load. It then forwards search text to
 * the adapter and subscribes to three update events, each of which reloads the adapter and
 * recomputes the empty state. The subscription is dropped in onDestroyView, so it lasts only as
 * long as the view.
 */
package com.bralazo.ladyscalender.ui.timeline

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralazo.ladyscalender.R
import com.bralazo.ladyscalender.ResourceIds
import com.bralazo.ladyscalender.db.AppDatabase
import com.bralazo.ladyscalender.db.dao.InfoDao
import com.bralazo.ladyscalender.db.dao.MenstruationDao
import com.bralazo.ladyscalender.db.dao.NoteDao
import com.bralazo.ladyscalender.services.events.EventBus
import com.bralazo.ladyscalender.services.events.EventListener
import com.bralazo.ladyscalender.services.events.EventNames
import com.bralazo.ladyscalender.ui.ActionBarView

class TimelineFragment : Fragment(), EventListener {
    private lateinit var adapter: TimelineAdapter
    private val menstruationDao: MenstruationDao = AppDatabase.getInstance().periodDao
    private val infoDao: InfoDao = AppDatabase.getInstance().infoDao
    private val noteDao: NoteDao = AppDatabase.getInstance().noteDao

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.timeline_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a context nothing is set up: the adapter stays uninitialized and no events are
        // subscribed.
        val context = context ?: return
        requireView().findViewById<ActionBarView>(ResourceIds.ViewIds.actionBarView)
            .setHeader(getString(R.string.activity_timeline))
        // The cast throws ClassCastException unless the host context is a FragmentActivity.
        adapter = TimelineAdapter(context as FragmentActivity)
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.recyclerView).apply {
            adapter = this@TimelineFragment.adapter
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
        }
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.noDataImageView)
            .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.timeline_no_data))
        requireView().findViewById<TextView>(ResourceIds.ViewIds.noDataTitleView)
            .setText(getString(R.string.timeline_no_data_header))
        requireView().findViewById<TextView>(ResourceIds.ViewIds.noDataDescriptionView)
            .setText(getString(R.string.timeline_no_data_message))
        // The first load happens before the subscription, so events only trigger later reloads.
        updateAdapter()
        requireView().findViewById<SearchView>(ResourceIds.ViewIds.searchView)
            .setOnQueryChangeListener { query ->
                onQueryChanged(query)
            }

        // Subscribing to these three names keeps the list in step with changes to periods, notes
        // and infos.
        EventBus.INSTANCE.subscribe(this, EventNames.INSTANCE.menstruationUpdated, EventNames.INSTANCE.noteUpdated, EventNames.INSTANCE.infoUpdated)
    }

    private fun onQueryChanged(query: String) {
        adapter.setQuery(query)
    }

    private fun updateAdapter() {
        // Skips the load when the context is not an Activity; reloadContent has no such check.
        if (context !is Activity) return
        adapter.reload()
        updateEmptyState()
    }

    private fun updateEmptyState() {
        when {
            // The empty state depends only on stored row counts, not on the search query, so a
            // query with no matches still leaves the list area visible.
            menstruationDao.count() == 0 && infoDao.count() == 0 && noteDao.count() == 0 -> {
                requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.noDataView)
                    .setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.timelineContent)
                    .setVisibility(View.GONE)
            }
            else -> {
                requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.noDataView)
                    .setVisibility(View.GONE)
                requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.timelineContent)
                    .setVisibility(View.VISIBLE)
            }
        }
    }

    private fun reloadContent() {
        adapter.reload()
        updateEmptyState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unsubscribing here is required because reloadContent calls requireView(), which throws
        // once the view is destroyed.
        EventBus.INSTANCE.unsubscribe(this)
    }

    override fun onEvent(event: String) {
        // The event name is ignored; every subscribed event triggers the same full reload.
        reloadContent()
    }
}
