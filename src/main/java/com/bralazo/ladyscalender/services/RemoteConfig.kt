package com.bralazo.ladyscalender.services

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfig private constructor() {
    private lateinit var firebaseConfig: FirebaseRemoteConfig

    fun initialize() {}

    fun fetchConfig(onCompleteListener: () -> Unit = { }) {
    }

    /**
     * Always returns false.
     */
    fun isEnabled(): Boolean {
        return false
    }

    /**
     * Compact layout (no inline note editor) follows the same remote switch, so it is off.
     */
    fun isCompact(): Boolean {
        return isEnabled()
    }

    /**
     * Runs the action once the settings are stored; callers save synchronously before calling, so it runs now.
     */
    fun runOnSettingsSaved(action: () -> Unit) {
        action()
    }

    /**
     * Default values keyed by config name; "temp_variable" defaults to false.
     */
    private fun createDefaults(): Map<String, Any> {
        val defaults = HashMap<String, Any>()
        defaults["temp_variable"] = false
        return defaults
    }

    companion object {
        private var instance : RemoteConfig? = null

        /**
         * Creates the single instance on first call and returns that same instance afterwards.
         */
        fun getInstance(): RemoteConfig {
            if (instance == null) {
                instance = RemoteConfig()
            }

            return instance as RemoteConfig
        }
    }

    private class FetchCompleteListener<TResult>(private val listener: () -> Unit) : OnCompleteListener<Boolean> {
        override fun onComplete(completedTask: Task<Boolean>) {
            listener()
        }
    }
}
