package com.bralazo.ladyscalender.services

/**
 * Session bookkeeping for the main activity: when the current session started and how long the last one lasted.
 */
class SessionTracker private constructor() {

    var sessionStart: Long = 0
        private set

    var lastSessionLength: Long = 0
        private set

    fun onAppStarted() {
        sessionStart = System.currentTimeMillis()
    }

    @JvmOverloads
    fun onAppPaused(pausedAt: Long = System.currentTimeMillis()) {
        // If the app pauses before onAppStarted, sessionStart is still 0, so lastSessionLength
        // keeps its old value (0 on first use).
        if (sessionStart > 0) {
            lastSessionLength = pausedAt - sessionStart
        }
        Logger.instance.log("session paused after " + lastSessionLength + " ms")
    }

    companion object {
        private var instance: SessionTracker? = null

        fun getInstance(): SessionTracker {
            if (instance == null) {
                instance = SessionTracker()
            }
            return instance as SessionTracker
        }
    }
}
