package com.bralazo.ladyscalender.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device currently has a connected network.
 */
object ConnectivityChecker {

    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = manager?.activeNetworkInfo
        // A missing service or no active network both count as not connected.
        return networkInfo != null && networkInfo.isConnected
    }
}
