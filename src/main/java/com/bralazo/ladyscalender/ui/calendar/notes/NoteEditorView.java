/*
 * Edits the note for one date in a LineEditText and stores it through NoteDao. bindNote must run
 * first: it loads the stored note or creates an unsaved one, and every save path throws while the
 * note is unset. saveNote runs on the done action, on the back key, or through flushNote from the
 * host. It compares the field with the note's text: it deletes an emptied stored note, saves
 * changed non-empty text, and otherwise does nothing. Each delete or save publishes the
 * note-updated event and logs analytics.
 */
package com.bralazo.ladyscalender.ui.calendar.notes;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.dao.NoteDao;
import com.bralazo.ladyscalender.db.model.Note;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;
import com.bralazo.ladyscalender.services.events.EventBus;
import com.bralazo.ladyscalender.services.events.EventNames;
import com.bralazo.ladyscalender.utils.AppUtils;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalDate;

public final class NoteEditorView extends FrameLayout {
    /**
     * Caches children found under this view by id; nothing here clears it.
     */
    private HashMap viewCache;

    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

    private NoteDao noteRepository = AppDatabase.getInstance().getNoteDao();
    private AnalyticsTracker analytics = AnalyticsTracker.Factory.getInstance();
    /**
     * Note for the bound date; null until bindNote.
     */
    private Note note;

    public NoteEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The layout is attached to this view, so findCachedView can find its children straight
        // away.
        LayoutInflater.from(this.getContext()).inflate(R.layout.note_editor, this, true);
        LineEditText notesText = (LineEditText) this.findCachedView(ResourceIds.ViewIds.notesText);
        Intrinsics.checkExpressionValueIsNotNull(notesText, "notesText");
        // IME action "done"
        notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Multi-line text with capitalised sentences
        ((LineEditText) this.findCachedView(ResourceIds.ViewIds.notesText)).setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Both listeners return false, so the keyboard and the back key keep their default
        // handling after the save.
        LineEditText editText = (LineEditText) this.findCachedView(ResourceIds.ViewIds.notesText);
        TextView.OnEditorActionListener editorActionListener = (TextView.OnEditorActionListener) (new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                return NoteEditorView.handleEditorAction(NoteEditorView.this, actionId);
            }
        });
        editText.setOnEditorActionListener(editorActionListener);
        OnKeyListener keyListener = (OnKeyListener) (new OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                return NoteEditorView.handleKeyAction(NoteEditorView.this, keyCode);
            }
        });
        editText.setOnKeyListener(keyListener);
    }

    /**
     * Static bridges from the anonymous listeners to the private handlers.
     */
    public static final boolean handleEditorAction(NoteEditorView view, int actionId) {
        return view.handleImeAction(actionId);
    }

    public static final boolean handleKeyAction(NoteEditorView view, int keyCode) {
        return view.handleBackKey(keyCode);
    }

    public final void bindNote(LocalDate date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        this.note = this.noteRepository.findByDate(date);
        if (this.note == null) {
            // A new note with this date and no text has no id, so it is not stored until saveNote
            // writes non-empty text.
            this.note = new Note((LocalDate) date, (String) null, 2, (DefaultConstructorMarker) null);
        }

        LineEditText notesText = (LineEditText) this.findCachedView(ResourceIds.ViewIds.notesText);
        Note currentNote = this.note;
        if (currentNote == null) {
            Intrinsics.throwUninitializedPropertyAccessException("note");
        }

        notesText.setText((CharSequence) currentNote.getText());
    }

    public final void flushNote() {
        this.saveNote();
    }

    private final void saveNote() {
        // Hides the keyboard and drops focus before reading the text, then keeps the field
        // focusable in touch mode so it can be tapped again.
        AppUtils.INSTANCE.hideKeyboard((LineEditText) this.findCachedView(ResourceIds.ViewIds.notesText), this.getContext());
        ((LineEditText) this.findCachedView(ResourceIds.ViewIds.notesText)).clearFocus();
        LineEditText notesText = (LineEditText) this.findCachedView(ResourceIds.ViewIds.notesText);
        Intrinsics.checkExpressionValueIsNotNull(notesText, "notesText");
        notesText.setFocusableInTouchMode(true);
        Note currentNote = this.note;
        if (currentNote == null) {
            Intrinsics.throwUninitializedPropertyAccessException("note");
        }

        // Text of the note as last loaded or saved; it is null for an unsaved note.
        String savedText = currentNote.getText();
        LineEditText editText = (LineEditText) this.findCachedView(ResourceIds.ViewIds.notesText);
        Intrinsics.checkExpressionValueIsNotNull(editText, "notesText");
        String text = String.valueOf(editText.getText());
        // Example: an unsaved note has null text and an empty field gives "". These differ, so the
        // code continues, but the next check skips it because there is no id and no text.
        if (!Intrinsics.areEqual(text, savedText)) {
            Note storedNote = this.note;
            if (storedNote == null) {
                Intrinsics.throwUninitializedPropertyAccessException("note");
            }

            // An empty text only matters for a note that is already stored
            if (storedNote.getId() != null || text.length() != 0) {
                // An emptied stored note is deleted.
                if (text.length() == 0) {
                    NoteDao repository = this.noteRepository;
                    Note removedNote = this.note;
                    if (removedNote == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("note");
                    }

                    repository.delete(removedNote);
                    // The deleted note is replaced by an unsaved one for the same date, so text
                    // typed later is saved as a new note.
                    this.note = new Note(removedNote.getDate(), (String) null, 2, (DefaultConstructorMarker) null);
                    EventBus.INSTANCE.publish(EventNames.INSTANCE.getNoteUpdated());
                    this.analytics.trackEvent("note", UserAction.REMOVE, "", 0L);
                } else {
                    Note editedNote = this.note;
                    if (editedNote == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("note");
                    }

                    editedNote.setText(text);
                    NoteDao repository = this.noteRepository;
                    Note savedNote = this.note;
                    if (savedNote == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("note");
                    }

                    // The note returned by save replaces the field, so later deletes and saves act
                    // on the stored version.
                    this.note = repository.save(savedNote);
                    EventBus.INSTANCE.publish(EventNames.INSTANCE.getNoteUpdated());
                    this.analytics.trackEvent("note", UserAction.SAVE, "", 0L);
                }
            }
        }

    }

    private final boolean handleBackKey(int keyCode) {
        // Back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Saves before the back key is handled further. The listener runs for each key event
            // on this code, not only for one press.
            this.saveNote();
        }

        return false;
    }

    private final boolean handleImeAction(int actionId) {
        // IME action "done"
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.saveNote();
        }

        return false;
    }

}
