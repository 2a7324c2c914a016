/*
 * Stateless helpers used across the app: soft-keyboard control, dp/px conversion, HTML and
 * clickable-span highlighting, Joda date comparison, week-day mapping, install-date lookup and
 * deep copying of serializable objects. The week-day helpers work as a chain. getFirstDayOfWeek
 * turns a stored WeekStart name into a Calendar constant with weekDayToCalendarDay. When nothing
 * is stored, it takes the locale calendar's first day, names it with dayOfWeekToName and saves
 * that name in AppSettings. That save is the only write to shared state here.
 */
package com.bralazo.ladyscalender.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.text.Spannable
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.bralazo.ladyscalender.R
import com.bralazo.ladyscalender.services.LocaleHelper
import com.bralazo.ladyscalender.services.AppSettings
import com.bralazo.ladyscalender.ui.settings.WeekStart
import com.bralazo.ladyscalender.ui.settings.views.WebViewDialog
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Calendar

object AppUtils {

    /**
     * Does nothing when either the view or the context is null; the window token tells the input
     * method which window to hide it for.
     */
    fun hideKeyboard(view: View?, context: Context?) {
        view?.let { v ->
            context?.let { ctx ->
                val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
    }

    fun showKeyboard(view: View?, context: Context?) {
        view?.let { v ->
            context?.let { ctx ->
                v.requestFocus()
                val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    fun dpToPx(dp: Float, resources: Resources): Float {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                resources.displayMetrics
        )
    }

    fun pxToDp(px: Float, resources: Resources): Float {
        // Inverse of dpToPx, for example 300 px at density 2.0 gives 150 dp.
        return px / resources.displayMetrics.density
    }

    // Wraps every case-insensitive match of highlight in an HTML font tag of the given color
    fun highlightHtml(text: String, highlight: String?, color: String): String {
        if (highlight.isNullOrEmpty()) {
            return text
        }

        // Matching runs on lowercased copies, but each piece is cut from the original text, so the
        // output keeps the original casing.
        val lowerText = text.toLowerCase()
        val lowerHighlight = highlight.toLowerCase()
        val highlightedText = StringBuilder()

        var startIndex = 0
        var found = lowerText.indexOf(lowerHighlight, startIndex)
        // Trace for text "Ab ab", highlight "AB" and color "#f00": matches are found at 0 and 3,
        // giving <font color="#f00">Ab</font> <font color="#f00">ab</font>.
        while (found != -1) {
            val cut = text.substring(startIndex, found)
            highlightedText.append(cut)
            highlightedText.append("<font color=\"$color\">")
            val highlighted = text.substring(found, found + lowerHighlight.length)
            highlightedText.append(highlighted)
            highlightedText.append("</font>")
            // The search resumes after the match, so matches never overlap: "aaa" with "aa" wraps
            // only the first two characters.
            startIndex = found + lowerHighlight.length
            found = lowerText.indexOf(lowerHighlight, startIndex)
        }
        val cut = text.substring(startIndex, text.length)
        highlightedText.append(cut)
        return highlightedText.toString()
    }

    fun makeHighlightClickable(text: String, highlightText: String, spannable: Spannable, onHighlightClick: () -> Unit): Spannable {
        // Only the first case-sensitive occurrence gets a span, and the indices come from text, so
        // text must equal the spannable's content.
        val startIndex = text.indexOf(highlightText)
        val endIndex = startIndex + highlightText.length
        if (startIndex != -1) {
            // With exclusive-exclusive flags, text inserted at either edge of the span is not made
            // clickable.
            spannable.setSpan(HighlightClickSpan(onHighlightClick), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            throw IllegalStateException("Unable to highlight text")
        }
        return spannable
    }

    fun openLink(context: Context, url: String) {
        WebViewDialog(context, url).show()
    }

    fun minDate(date1: LocalDate, date2: LocalDate): LocalDate {
        // On equal dates both minDate and maxDate return date2.
        return if (date1.isBefore(date2)) date1 else date2
    }

    fun maxDate(date1: LocalDate, date2: LocalDate): LocalDate {
        return if (date1.isAfter(date2)) date1 else date2
    }

    /**
     * Converts a Calendar day constant to a WeekStart name; 0 also maps to SATURDAY, and any other
     * value, such as Calendar.TUESDAY, falls back to SUNDAY.
     */
    fun dayOfWeekToName(day: Int): String {
        return when (day) {
            0 -> WeekStart.SATURDAY.name
            Calendar.SUNDAY -> WeekStart.SUNDAY.name
            Calendar.MONDAY -> WeekStart.MONDAY.name
            Calendar.SATURDAY -> WeekStart.SATURDAY.name
            else -> WeekStart.SUNDAY.name
        }
    }

    fun getLocalizedWeekDay(context: Context, name: String): String {
        // valueOf throws IllegalArgumentException for a name that is not a WeekStart constant; the
        // when has no else, so these branches cover every WeekStart value.
        return when (WeekStart.valueOf(name.toUpperCase())) {
            WeekStart.SUNDAY -> context.getString(R.string.week_sunday)
            WeekStart.MONDAY -> context.getString(R.string.week_monday)
            WeekStart.SATURDAY -> context.getString(R.string.week_saturday)
        }
    }

    fun weekDayToCalendarDay(name: String): Int {
        return when (WeekStart.valueOf(name.toUpperCase())) {
            WeekStart.SUNDAY -> Calendar.SUNDAY
            WeekStart.MONDAY -> Calendar.MONDAY
            WeekStart.SATURDAY -> Calendar.SATURDAY
        }
    }

    // Uses the stored setting; otherwise takes the locale's first day and stores it
    fun getFirstDayOfWeek(context: Context): Int {
        val settings = AppSettings.getInstance()
        var firstDay = settings.firstDayOfWeek
        return if (!firstDay.isNullOrEmpty()) {
            weekDayToCalendarDay(firstDay)
        } else {
            // For a locale whose calendar starts on Monday, "MONDAY" is stored and Calendar.MONDAY
            // (2) is returned.
            val locale = LocaleHelper.holder.getInstance().locale
            val localeCalendar = Calendar.getInstance(locale)
            firstDay = dayOfWeekToName(localeCalendar.firstDayOfWeek)
            // Storing the name makes later calls take the stored branch.
            settings.firstDayOfWeek = firstDay
            return localeCalendar.firstDayOfWeek
        }
    }

    fun getAppInstallDate(context: Context): LocalDate {
        return try {
            // firstInstallTime is epoch milliseconds, turned into a date in the default time zone;
            // if the package lookup fails, today's date is returned instead.
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            LocalDate(info.firstInstallTime)
        } catch (e: PackageManager.NameNotFoundException) {
            LocalDate()
        }
    }

    fun formatMonthDay(date: LocalDate): String {
        // English prints the month first, as in "March 5"; other languages print "5 March", with
        // the month name in the formatter's default locale.
        val pattern = if (LocaleHelper.holder.getInstance().isEnglish) {
            "MMMM d"
        } else {
            "d MMMM"
        }
        return DateTimeFormat.forPattern(pattern).print(date)
    }

    /**
     * Forwards span clicks to the callback and ignores the clicked view.
     */
    class HighlightClickSpan(private val onHighlightClick: () -> Unit) : ClickableSpan() {
        override fun onClick(v: View) {
            onHighlightClick()
        }
    }

    // Copies the object by serializing and deserializing it
    @Suppress("UNCHECKED_CAST")
    fun <T : Serializable> deepCopy(serializable: T): T {
        // The streams are declared outside the try so that finally can close them.
        var out: ObjectOutputStream? = null
        var bis: ObjectInputStream? = null
        try {
            val bos = ByteArrayOutputStream()
            out = ObjectOutputStream(bos)
            // Every object reachable from the argument must be serializable, or this call fails
            // and the error is rethrown as a RuntimeException.
            out.writeObject(serializable)
            out.flush()

            bis = ObjectInputStream(ByteArrayInputStream(bos.toByteArray()))
            // The result is a separate object graph that shares no references with the argument.
            return bis.readObject() as T
        } catch (e: Exception) {
            throw RuntimeException("Unable to copy object", e)
        } finally {
            try {
                out?.close()
                bis?.close()
            } catch (e: IOException) {
                // failures while closing are ignored
            }
        }
    }
}
