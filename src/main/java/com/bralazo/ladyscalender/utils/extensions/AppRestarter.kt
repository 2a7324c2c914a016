/*
 * Restarts the app in two ways: one reopens the launch activity in the running process, the other
 * schedules MainActivity through AlarmManager and then ends the process.
 */
package com.bralazo.ladyscalender.utils.extensions

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import com.bralazo.ladyscalender.MainActivity
import kotlin.system.exitProcess

fun Activity.restartActivity() {
    // Restart current activity
    val intent = packageManager.getLaunchIntentForPackage(packageName)
    // Throws NullPointerException when the package has no launch intent.
    intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    finish()
    startActivity(intent)
}

// Schedules MainActivity to start shortly and terminates the process
fun Activity.restartApp() {
    val intent = Intent(this, MainActivity::class.java)
    val pendingIntent = PendingIntent.getActivity(this,
            941743, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    val mgr = getSystemService(Activity.ALARM_SERVICE) as AlarmManager

    // The alarm fires 20 ms later on wall-clock time, after the process is gone.
    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 20, pendingIntent)

    exitProcess(0)
}
