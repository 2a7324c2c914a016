package com.bralazo.ladyscalender.services

import com.google.android.gms.e.c
import com.google.android.gms.e.h
import com.google.firebase.remoteconfig.a_2

class RemoteConfig private constructor() {
    private lateinit var firebaseConfig: a_2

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

    private class FetchCompleteListener<TResult>(private val listener: () -> Unit) : c<Boolean> {
        override fun a(completedTask: h<Boolean>) {
            listener()
        }
    }
}
