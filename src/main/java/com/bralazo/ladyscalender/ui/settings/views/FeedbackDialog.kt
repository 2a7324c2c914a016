/*
 * Builds a feedback e-mail and opens a chooser for sending it. The subject is the app name and the
 * body is device details. Below SDK 21 it passes one ACTION_SEND intent to the system chooser.
 * From SDK 21 on, it asks the package manager which activities handle mailto links and offers an
 * explicit intent for each one. On that path both outcomes are reported to AnalyticsTracker under
 * one event name, and finding no mail app shows a toast.
 */
package com.bralazo.ladyscalender.ui.settings.views

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.widget.Toast
import com.bralazo.ladyscalender.R
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker
import com.bralazo.ladyscalender.services.analytics.UserAction

/**
 * Lets the user send a feedback e-mail; shows an error toast if no email client is installed
 */
@SuppressLint("InlinedApi")
class FeedbackDialog(private val context: Context, type: String){
    private val analytics = AnalyticsTracker.instance
    private val mimeType = "text/plain"
    private val recipient = "support@feedback.example"
    private val appName = context.resources.getString(R.string.app_name)
    private val chooserTitle = context.getString(R.string.export_send_email)

    /**
     * The caller's type and the device manufacturer, model, Android release and SDK level are
     * captured once, at construction. The trailing margin lines add empty lines after them for the
     * user's own text.
     */
    private val body =  """
            |Period app v.1.0.41, $type
            |Phone ${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}
            |Android v.${Build.VERSION.RELEASE}, SDK ${android.os.Build.VERSION.SDK_INT}
            |
            |
            |""".trimMargin()

    companion object Companion {
        private var eventName = "send_feedback_dialog"
    }

    fun send(){
        // This older path has no mail-app filter, so the chooser can list any app that accepts
        // text/plain.
        if(android.os.Build.VERSION.SDK_INT < 21) {
            sendViaChooser(context)
        } else {
            sendWithEmailClients()
        }
    }

    private fun sendViaChooser(context: Context) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
            putExtra(Intent.EXTRA_TEXT, body)
            putExtra(Intent.EXTRA_SUBJECT, appName)
        }

        context.startActivity(Intent.createChooser(intent, chooserTitle))
    }

    private fun sendWithEmailClients(){
        val emailApps = queryEmailApps()

        val emailIntents = emailApps.map(::createLabeledIntent).toMutableList()

        if (emailIntents.isNotEmpty()) {
            // createChooser needs one main target, so the last intent is removed from the list and
            // used as that target, and the rest go in EXTRA_INITIAL_INTENTS. With three apps, the
            // third is the target and the first two are extra entries, so no app is listed twice.
            val chooserIntent = Intent.createChooser(
                emailIntents.removeAt(emailIntents.size - 1),
                context.getString(R.string.export_send_email)
            ).apply {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, emailIntents.toTypedArray())
            }
            context.startActivity(chooserIntent)
            // Success is logged once the chooser is started, before the user picks an app or sends
            // anything.
            analytics.trackEvent(eventName, UserAction.SUCCESS)
        } else {
            Toast.makeText(context, context.getString(R.string.settings_no_email_error), Toast.LENGTH_SHORT).show()
            analytics.trackEvent(eventName, UserAction.FAILURE, "No clients")
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // Private
    //------------------------------------------------------------------------------------------------------------------

    private fun queryEmailApps(): List<ResolveInfo> {
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            // The mailto scheme limits the query to activities that handle e-mail links.
            data = Uri.fromParts("mailto", " ", null)
            putExtra(Intent.EXTRA_SUBJECT, "-")
        }

        return context.packageManager.queryIntentActivities(emailIntent, 0)
    }

    private fun createLabeledIntent(app: ResolveInfo) : LabeledIntent{
        val intent = Intent(Intent.ACTION_SEND).apply {
            // Setting the component makes the intent explicit, so picking this entry opens exactly
            // that activity. The entry's label and icon are taken from the ResolveInfo.
            component = ComponentName(app.activityInfo.packageName, app.activityInfo.name)
            type = mimeType
            putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
            putExtra(Intent.EXTRA_SUBJECT, appName)
            putExtra(Intent.EXTRA_TEXT, body)
        }

        return LabeledIntent(
            intent,
            app.activityInfo.packageName,
            app.loadLabel(context.packageManager),
            app.icon
        )
    }
}
