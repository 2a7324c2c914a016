/*
 * Lets the user pick a backup file and import it, replacing the app's current data. The
 * constructor builds a prompt whose select button calls selectFile, and showDialog must be called
 * to display that prompt. selectFile waits for the picker on the main thread and stops with a
 * toast if the user cancels or the name lacks the backup extension. Otherwise it asks the user to
 * confirm the overwrite, and only on confirmation does importData pass the file's input stream to
 * PeriodBackupManager.
 */
package com.bralazo.ladyscalender.ui.settings.backup

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.bralazo.ladyscalender.R
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker
import com.bralazo.ladyscalender.services.analytics.UserAction
import com.bralazo.ladyscalender.ui.settings.backup.helpers.PeriodBackupManager
import com.bralazo.ladyscalender.ui.settings.backup.helpers.StorageImportHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TransferDataReceiveDialog(private val context: Context) {

    private val analytics: AnalyticsTracker = AnalyticsTracker.instance

    /**
     * Built once in init and reused, so each showDialog call shows the same prompt instance.
     */
    private val dialog: AlertDialog

    init {
        this.dialog = AlertDialog.Builder(context)
            .setTitle(R.string.transfer_data_receive_data)
            .setMessage(R.string.transfer_data_receive_text)
            .setNegativeButton(R.string.app_close, null)
            .setPositiveButton(R.string.transfer_data_select_file) { _, _ -> selectFile() }
            .create()
    }


    /**
     * Runs on the main dispatcher because it shows toasts and dialogs between steps; the context
     * must be a FragmentActivity, since it is cast for the picker.
     */
    fun selectFile() = GlobalScope.launch(Dispatchers.Main) {
        val selectedUri = StorageImportHelper.pickImportUri(context as FragmentActivity)
                ?: run {
                    Toast.makeText(context, context.getString(R.string.app_canceled), Toast.LENGTH_SHORT)
                            .show()
                    return@launch
                }

        if (!isValidFile(selectedUri)) {
            Toast.makeText(context, context.getString(R.string.transfer_data_wrong_file), Toast.LENGTH_LONG).show()
            return@launch
        }

        showOverwriteWarning(selectedUri)
    }



    fun showDialog() {
        dialog.show()
        analytics.trackEvent("receive_dialog", UserAction.OPEN)
    }

    private fun showOverwriteWarning(uri: Uri) {

        // Fills the message's format placeholder with an empty string.
        val message = String.format(context.getString(R.string.transfer_data_receive_warning_first), "")

        AlertDialog.Builder(context)
            .setMessage(message)
            .setNegativeButton(R.string.app_cancel, null)
            .setPositiveButton(R.string.transfer_data_overwrite) { _, _ -> importData(uri) }
            .create()
            .show()
    }

    private fun importData(uri: Uri) {
        // Reached only from the overwrite confirmation button, so existing data is replaced only
        // after the user agrees.
        PeriodBackupManager(context).importBackup(context.contentResolver.openInputStream(uri))
    }

    /**
     * Checks whether the file has the expected file extension.
     * @param uri the [Uri] of the file to check
     * @return Boolean
     */
    fun isValidFile(uri: Uri): Boolean {

        // Fast path: if the Uri path already contains the extension, no provider query is made.
        if (uri.path?.contains(TransferDataDialog.getBACKUP_EXTENSION()) == true) {
            return true
        }

        // Otherwise the file's display name is taken from the first row of the provider's result.
        val cursor = context.contentResolver.query(uri, null, null, null, null) ?: return false

        cursor.moveToNext()
        val name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
        cursor.close()

        return name.contains(TransferDataDialog.getBACKUP_EXTENSION())
    }
}
