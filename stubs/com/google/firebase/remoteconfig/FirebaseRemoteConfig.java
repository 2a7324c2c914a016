// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config), which no registry here
// serves. The app only declares a field of this type (services/RemoteConfig.kt); no member of it is called.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {

    /**
     * No getInstance here, unlike Firebase, so no instance can be made.
     */
    private FirebaseRemoteConfig() {
    }
}
