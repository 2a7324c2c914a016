package com.bralazo.ladyscalender.utils.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bralazo.ladyscalender.R

/**
 * Shows full-screen fragments over the main screen (in the activity's main container) and closes them again.
 */
object FragmentNavigator {

    /**
     * Adds the fragment on top of the current screen; with addToBackStack the back key (or close) returns to it.
     */
    @JvmStatic
    @JvmOverloads
    fun show(fragment: Fragment, activity: FragmentActivity, useAnimation: Boolean = true, addToBackStack: Boolean = true) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        if (useAnimation) {
            // Both the enter/exit and the pop-enter/pop-exit animations fade.
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out)
        }
        // The class name serves as both the tag and the back stack entry name.
        transaction.add(R.id.main_container, fragment, fragment.javaClass.name)
        if (addToBackStack) {
            transaction.addToBackStack(fragment.javaClass.name)
        }
        // Allowing state loss lets a show after onSaveInstanceState go through, though it may not
        // survive a restore.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Leaves the given fragment: pops it from the back stack, or removes it when it was shown without one.
     */
    @JvmStatic
    fun close(fragment: Fragment) {
        // A fragment that is not attached has no manager, and then nothing happens.
        val manager = fragment.fragmentManager ?: return
        if (manager.backStackEntryCount > 0) {
            manager.popBackStack()
        } else {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }
}
