/*
 * Opens a one-day note editor as a fragment. createDialog writes the date as ISO text into the
 * fragment's arguments Bundle under DATE_KEY. Once its view exists, the fragment reads that text
 * back, binds the note editor to the date and sets the action bar header. The date travels only
 * through the arguments, so the framework restores it whenever it recreates the fragment. The back
 * button closes the fragment through FragmentNavigator.
 */
package com.bralazo.ladyscalender.ui.calendar.notes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bralazo.ladyscalender.R
import com.bralazo.ladyscalender.ResourceIds
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker
import com.bralazo.ladyscalender.services.analytics.Screen
import com.bralazo.ladyscalender.ui.ActionBarView
import com.bralazo.ladyscalender.utils.AppUtils
import com.bralazo.ladyscalender.utils.IsoDateHelper
import com.bralazo.ladyscalender.utils.extensions.FragmentNavigator
import org.joda.time.LocalDate

/**
 * Builds the notes-only editor for one day: a header with the date and a back button, and the note
 * editor, which saves on done, back and when the screen is left.
 */
class NotesDialogFactory {

    companion object {
        private const val DATE_KEY = "notes_date"

        /**
         * The date is stored as text because a Bundle has no LocalDate entry. onViewCreated reads
         * it back under the same key with the matching IsoDateHelper parse.
         */
        fun createDialog(date: LocalDate): Fragment {
            val fragment = NotesFragment()
            val arguments = Bundle()
            arguments.putString(DATE_KEY, IsoDateHelper.INSTANCE.formatIsoDate(date))
            fragment.arguments = arguments
            return fragment
        }
    }

    class NotesFragment : Fragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.notes_fragment, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            AnalyticsTracker.instance.trackScreen(activity, Screen.NOTES)
            val dateString = arguments?.getString(DATE_KEY)
            // When there are no arguments or the key is missing, the editor opens on today's date
            // instead of failing.
            val date = if (dateString != null) IsoDateHelper.INSTANCE.parseIsoDate(dateString) else LocalDate()

            view.findViewById<NoteEditorView>(ResourceIds.ViewIds.notesTextView).bindNote(date)
            val actionBar = view.findViewById<ActionBarView>(ResourceIds.ViewIds.notesActionBar)
            actionBar.header = AppUtils.formatMonthDay(date)
            actionBar.onBackButtonPressed = { FragmentNavigator.close(this) }
        }

        override fun onPause() {
            super.onPause()
            // The editor is looked up again through the fragment's current view. The null checks
            // skip the flush when there is no view by the time the fragment pauses.
            view?.findViewById<NoteEditorView>(ResourceIds.ViewIds.notesTextView)?.flushNote()
        }
    }
}
