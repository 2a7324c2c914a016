/*
 * Sends app events and screen views to Firebase Analytics and mirrors each event into the app's
 * Logger. Callers pass a category and a UserAction; logEvent turns both into one lowercase,
 * underscore-joined event name and attaches the label as a "label" parameter, using "-" when the
 * label is empty. Collection is switched on or off from the stored analytics consent as soon as a
 * tracker is built.
 */
package com.bralazo.ladyscalender.services.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.bralazo.ladyscalender.services.AppSettings
import com.bralazo.ladyscalender.services.Logger
import java.util.Locale

class AnalyticsTracker private constructor(private val context: Context) {

    private val settings: AppSettings = AppSettings.getInstance()
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    init {
        // Applies the saved consent flag at construction, so collection follows the setting before
        // any event is sent.
        setAnalyticsEnabled(settings.isAnalyticsAccepted)
    }

    fun trackScreen(activity: Activity?, screenName: Screen) {
        trackEvent(screenName.name, UserAction.OPEN)

        if (activity != null) {
            firebaseAnalytics.setCurrentScreen(activity, screenName.toString(), null)
        }
    }

    @JvmOverloads
    fun trackEvent(category: String, action: UserAction, label: String = "", value: Long = 0) {
        logEvent(category, action.name, label)
        Logger.instance.log(category + ": " + action.name + ": " + label)
    }

    fun setAnalyticsEnabled(enabled: Boolean) {
        firebaseAnalytics.setAnalyticsCollectionEnabled(enabled)
        firebaseAnalytics.setUserId(settings.userId)
        if (enabled) {
            Logger.instance.init(context)
        }
    }

    private fun logEvent(category: String, action: String, label: String) {
        var localCategory = category
        var localAction = action
        var localLabel = label

        localCategory = sanitizeName(localCategory)
        localAction = sanitizeName(localAction)

        if (localLabel.isEmpty()) {
            localLabel = "-"
        }

        // The event name is category_action: category "csv_export" with action OPEN gives
        // "csv_export_open".
        if (localCategory.isNotEmpty()) {
            localAction = localCategory + "_" + localAction
        }


        Log.d("Analytics", "$localAction $label")
        val params = Bundle()
        params.putString("label", localLabel)
        firebaseAnalytics.logEvent(localAction, params)
    }

    fun sanitizeName(text: String): String {
        var name = text
        if (name.isEmpty()) {
            return name
        }
        // Lowercases and splits on single spaces, dropping trailing empty pieces, so "Csv Export "
        // becomes "csv", "export" and then "csv_export".
        val parts = name.lowercase(Locale.getDefault()).split(" ".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val sb = StringBuilder()
        sb.append(parts[0])
        for (i in 1..<parts.size) {
            sb.append("_")
            sb.append(parts[i])
        }
        name = sb.toString()

        return name
    }

    companion object Factory {
        lateinit var instance: AnalyticsTracker

        /**
         * Each call builds a new tracker and stores it in instance; other classes read instance
         * directly, so this must run first or the lateinit access throws.
         */
        fun getInstance(context: Context): AnalyticsTracker {
            instance = AnalyticsTracker(context)

            return instance
        }
    }
}
