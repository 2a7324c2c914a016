package com.bralazo.ladyscalender.ui.settings.backup.helpers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Lets the user pick a backup file with the system file picker and hands back its Uri.
 */
object StorageImportHelper {

    /**
     * onActivityResult matches on this code and ignores any other result that reaches the
     * fragment.
     */
    private const val REQUEST_CODE = 4711
    private val TAG = PickFileFragment::class.java.name

    /**
     * Opens the picker and suspends until it returns; null when the user cancels.
     */
    suspend fun pickImportUri(activity: FragmentActivity): Uri? = suspendCancellableCoroutine { continuation ->
        val fragment = PickFileFragment()
        // The isActive check drops a result that arrives after cancellation instead of resuming a
        // finished continuation.
        fragment.onPicked = { uri -> if (continuation.isActive) continuation.resume(uri) }
        // commitNow attaches the fragment synchronously, so startActivityForResult below runs on a
        // fragment that is already added.
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()

        // Any file may be chosen; the caller checks its name before importing.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        fragment.startActivityForResult(intent, REQUEST_CODE)
    }

    /**
     * Headless fragment that receives the picker result and removes itself.
     */
    class PickFileFragment : Fragment() {
        var onPicked: ((Uri?) -> Unit)? = null

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode != REQUEST_CODE) return

            val uri = if (resultCode == Activity.RESULT_OK) data?.data else null
            // The result can arrive while state is saved; allowing state loss keeps the removal
            // from throwing.
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            onPicked?.invoke(uri)
            // Cleared so that a repeated result cannot resume the caller a second time.
            onPicked = null
        }
    }
}
