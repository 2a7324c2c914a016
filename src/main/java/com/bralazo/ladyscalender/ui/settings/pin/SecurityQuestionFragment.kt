/*
 * Lets the user pick a security question from a radio group and type an answer, then hands both to
 * the parent fragment. onAttach requires that parent to implement SecurityQuestionsListener.
 * onViewCreated hooks a watcher that enables Done only while the answer field has text, then calls
 * onReady. Done reads the checked radio button's label and the answer, passes them to
 * onAnswerSubmitted and clears the field. In verify mode, setQuestion hides the list but still
 * checks the matching button so submission works.
 */
package com.bralazo.ladyscalender.ui.settings.pin

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.bralazo.ladyscalender.R
import com.bralazo.ladyscalender.ResourceIds.ViewIds

class SecurityQuestionFragment: Fragment() {

    interface SecurityQuestionsListener {
        fun onAnswerSubmitted(question: String, answer: String)
        fun onReady()
    }

    /**
     * Assigned in onAttach; any access before that throws.
     */
    private lateinit var callback: SecurityQuestionsListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
                inflater.inflate(R.layout.security_question_fragment, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val answer = view.findViewById<EditText>(ViewIds.answerText)
        answer.addTextChangedListener(createAnswerWatcher())

        view.findViewById<AppCompatButton>(ViewIds.doneButton).setOnClickListener {
            submitAnswer()
        }

        // Fired only after the watcher and the Done listener are installed.
        callback.onReady()
    }

    fun setTitle(text: String) {
        requireView().findViewById<TextView>(ViewIds.title).text = text
    }

    fun hideQuestions() {
        // Lets the parent call this before the fragment is attached without throwing.
        if (isAdded) {
            requireView().findViewById<RadioGroup>(ViewIds.questions).visibility = View.GONE
        }
    }

    fun reset() {
        clearAnswer()
    }

    /**
     * Verify mode: shows the stored question as the title instead of the list, and keeps the
     * matching button checked so the answer is submitted against it.
     */
    fun setQuestion(question: String) {
        setTitle(question)
        hideQuestions()
        val questions = requireView().findViewById<RadioGroup>(ViewIds.questions)
        for (i in 0 until questions.childCount) {
            val button = questions.getChildAt(i) as RadioButton
            // Matches by exact label text; if no label matches, no button is checked by this call.
            if (button.text.toString() == question) button.isChecked = true
        }
    }

    fun clearAnswer() {
        // Does nothing without a view; setting empty text fires the watcher, which disables Done.
        view?.findViewById<EditText>(ViewIds.answerText)?.setText("")
    }

    private fun createAnswerWatcher(): TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The button's state changes only on text edits, so before the first edit it keeps
            // whatever the layout sets.
            val doneButton = requireView().findViewById<AppCompatButton>(ViewIds.doneButton)
            if (s.toString().isEmpty()) {
                doneButton.isEnabled = false
                doneButton.setTextColor(Color.GRAY)
            } else {
                doneButton.isEnabled = true
                doneButton.setTextColor(Color.WHITE)
            }
        }
    }

    private fun submitAnswer() {
        val questions = requireView().findViewById<RadioGroup>(ViewIds.questions)
        val checkedId = questions.checkedRadioButtonId

        // Resolves the checked id to a child index and then back to that child; e.g. the third
        // button checked gives index 2.
        val answeredQuestionRadioButton = questions.getChildAt(questions.indexOfChild(questions.findViewById<View>(checkedId))) as RadioButton

        val answeredQuestion = answeredQuestionRadioButton.text.toString()
        val answer = requireView().findViewById<EditText>(ViewIds.answerText).text.toString()

        // The answer is passed exactly as typed, and the field is cleared only after the callback
        // returns.
        callback.onAnswerSubmitted(answeredQuestion, answer)
        clearAnswer()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosting this fragment under a parent that is missing or does not implement the listener
        // fails here with IllegalStateException.
        when (parentFragment) {
            is SecurityQuestionsListener -> callback = parentFragment as SecurityQuestionsListener
            else -> throw IllegalStateException("$parentFragment must implement SecurityQuestionsListener}")
        }
    }


    override fun onDestroyView() = super.onDestroyView()

    companion object {
        private val TAG = SecurityQuestionFragment::class.java.canonicalName
    }
}
