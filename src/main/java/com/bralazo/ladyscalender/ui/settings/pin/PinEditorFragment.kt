/*
 * Collects a four-digit PIN from an on-screen keypad and reports it to the parent fragment, which
 * must implement PinEditorListener. onAttach binds that parent, and onViewCreated wires the
 * keypad, gathers the four indicator boxes in order and then signals onEditorReady. Each digit
 * press appends to the pin string and fills the matching box, and the fourth digit triggers
 * onPinSubmitted through a posted callback. Delete, exit and resetPin empty boxes and shorten or
 * clear the string. The parent can also change the title, which clears the entry, or reveal the
 * forgot-PIN link.
 */
package com.bralazo.ladyscalender.ui.settings.pin

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bralazo.ladyscalender.R
import com.bralazo.ladyscalender.ResourceIds.ViewIds

class PinEditorFragment : Fragment() {
    interface PinEditorListener {
        fun onPinSubmitted(pin: String)
        fun onEditorReady()
        fun onForgotPinClicked()
    }

    /**
     * Digits entered so far, as characters; its length (0 to 4) is both the number of filled boxes
     * and the index of the next box to fill.
     */
    private var pin = ""
    private var listener: PinEditorListener? = null
    /**
     * Created with the fragment, on that thread's looper, and used only to post the completion
     * callback.
     */
    private val handler = Handler()
    private val pinBoxes = arrayListOf<View>()
    /**
     * These getters run findViewById on every access, so they work only while the view exists;
     * requireView throws before onCreateView and after onDestroyView.
     */
    private val button0: View get() = requireView().findViewById(ViewIds.button0)
    private val button1: View get() = requireView().findViewById(ViewIds.button1)
    private val button2: View get() = requireView().findViewById(ViewIds.button2)
    private val button3: View get() = requireView().findViewById(ViewIds.button3)
    private val button4: View get() = requireView().findViewById(ViewIds.button4)
    private val button5: View get() = requireView().findViewById(ViewIds.button5)
    private val button6: View get() = requireView().findViewById(ViewIds.button6)
    private val button7: View get() = requireView().findViewById(ViewIds.button7)
    private val button8: View get() = requireView().findViewById(ViewIds.button8)
    private val button9: View get() = requireView().findViewById(ViewIds.button9)
    private val buttonExit: View get() = requireView().findViewById(ViewIds.buttonExit)
    private val buttonDelete: View get() = requireView().findViewById(ViewIds.buttonDelete)
    private val pinBox0: View get() = requireView().findViewById(ViewIds.pinBox0)
    private val pinBox1: View get() = requireView().findViewById(ViewIds.pinBox1)
    private val pinBox2: View get() = requireView().findViewById(ViewIds.pinBox2)
    private val pinBox3: View get() = requireView().findViewById(ViewIds.pinBox3)
    private val forgotPin: View get() = requireView().findViewById(ViewIds.forgotPin)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.pin_editor_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        button0.setOnClickListener { appendDigit(it) }
        button1.setOnClickListener { appendDigit(it) }
        button2.setOnClickListener { appendDigit(it) }
        button3.setOnClickListener { appendDigit(it) }
        button4.setOnClickListener { appendDigit(it) }
        button5.setOnClickListener { appendDigit(it) }
        button6.setOnClickListener { appendDigit(it) }
        button7.setOnClickListener { appendDigit(it) }
        button8.setOnClickListener { appendDigit(it) }
        button9.setOnClickListener { appendDigit(it) }

        button9.setOnClickListener { appendDigit(it) }
        buttonExit.setOnClickListener { clearPin() }
        buttonDelete.setOnClickListener { deleteLastDigit() }

        // Cleared first so a recreated view does not add a second set of boxes; insertion order 0
        // to 3 matches digit positions.
        pinBoxes.clear()
        pinBoxes.add(pinBox0)
        pinBoxes.add(pinBox1)
        pinBoxes.add(pinBox2)
        pinBoxes.add(pinBox3)


        forgotPin.setOnClickListener(createForgotPinListener())

        // The listener was bound in onAttach, so the parent learns here that setTitle and
        // showForgotPin can now reach the view.
        listener?.onEditorReady()
    }


    private fun appendDigit(view: View) {
        // Presses after the fourth digit are ignored until a delete, exit or reset.
        if (pin.length >= 4) return


        // Matches the clicked view against each button looked up afresh; View equality is identity
        // here.
        val pressedKey = when(view) {
            button0 -> 0
            button1 -> 1
            button2 -> 2
            button3 -> 3
            button4 -> 4
            button5 -> 5
            button6 -> 6
            button7 -> 7
            button8 -> 8
            button9 -> 9
            else -> null
        }

        if (pressedKey != null) {
            pin += pressedKey.toString()
        }


        // The newest digit's box is at index length - 1; e.g. pressing 7 with "12" entered gives
        // "127", so box 2 is filled.
        markPinBoxFilled(pinBoxes[pin.length - 1])

        if (pin.length == 4) {
            notifyPinComplete()
        }
    }

    private fun notifyPinComplete() {
        // Runs the callback on a later pass of the message loop rather than inside the click
        // handler; the lambda reads pin when it runs, not when posted.
        handler.postDelayed({ listener?.onPinSubmitted(pin) }, 1)
    }

    private fun deleteLastDigit() {
        if (pin.isEmpty()) return
        // E.g. with "123" entered, box 2 is emptied and pin becomes "12".
        val pinBox = pinBoxes[pin.length - 1]
        markPinBoxEmpty(pinBox)
        pin = pin.substring(0, pin.length - 1)
    }

    private fun clearPin() {
        // Unlike resetPin, returns early when nothing has been entered.
        if (pin.isEmpty()) return
        pin = ""
        pinBoxes.forEach { markPinBoxEmpty(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A parent that does not implement the listener makes the cast fail, and the error is
            // rethrown with the parent's name.
            listener = parentFragment as PinEditorListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$parentFragment must implement ${PinEditorListener::class.java}")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun markPinBoxFilled(pinBox: View) {
        // Does nothing while detached, when there is no context to load the drawable.
        val ctx = context ?: return
        pinBox.background = ContextCompat.getDrawable(ctx, R.drawable.pin_oval_full)
    }

    private fun markPinBoxEmpty(pinBox: View) {
        val ctx = context ?: return
        pinBox.background = ContextCompat.getDrawable(ctx, R.drawable.pin_oval)
    }

    fun showForgotPin() {
        val forgotPin = requireView().findViewById<TextView>(ViewIds.forgotPin)
        forgotPin.visibility = View.VISIBLE
    }

    /**
     * Changing the title also discards any digits already entered.
     */
    fun setTitle(title: String) {
        val titleView = requireView().findViewById<TextView>(ViewIds.titleView)
        titleView.text = title
        resetPin()
    }

    fun resetPin() {
        pin = ""
        pinBoxes.forEach { markPinBoxEmpty(it) }
    }

    private fun createForgotPinListener() = View.OnClickListener { listener?.onForgotPinClicked() }

    companion object {
        private val TAG = PinEditorFragment::class.java.simpleName
    }
}
