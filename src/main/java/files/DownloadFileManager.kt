package files

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Downloads documents into the device's Downloads folder through the system DownloadManager and
 * reports the end of the download: its DownloadManager status to the callback given to
 * [requestPermission], and 100 to the progress listener of [setDownloadManagerListener].
 * Whoever shows the download unregisters [receiver] when its view goes.
 */
class DownloadFileManager {
    var receiver: BroadcastReceiver? = null

    /** Progress of the current download in percent; 0 until the download ends. */
    val downloadProgressFlow = MutableSharedFlow<Number>(replay = 1, extraBufferCapacity = 8)

    private var downloadId = -1L
    private var statusCallback: ((Any?) -> Unit)? = null
    private var progressListener: ((Number) -> Unit)? = null

    /**
     * Asks for storage access where the Downloads folder still needs it (before Android 10) and
     * keeps [callback] to receive the download's final status.
     */
    fun requestPermission(context: Context, callback: (Any?) -> Unit) {
        statusCallback = callback
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && context is Activity &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE)
        }
        register(context)
    }

    /** Reports the download's progress to [onProgress]: 0 when it starts, 100 when it ends. */
    fun setDownloadManagerListener(context: Context, onProgress: (Number) -> Unit) {
        progressListener = onProgress
        register(context)
    }

    fun download(context: Context, name: String, url: String) {
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadId = manager.enqueue(
            DownloadManager.Request(Uri.parse(url.replace(" ", "%20")))
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
        )
        progressListener?.invoke(0)
    }

    /** Downloads like [download]; the preview follows it through [downloadProgressFlow]. */
    fun downloadFile(context: Context, name: String, url: String) = download(context, name, url)

    private fun register(context: Context) {
        if (receiver != null) return
        val downloadReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                if (id != downloadId) return
                statusCallback?.invoke(statusOf(context, id))
                progressListener?.invoke(100)
            }
        }
        receiver = downloadReceiver
        ContextCompat.registerReceiver(
            context,
            downloadReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            ContextCompat.RECEIVER_EXPORTED,
        )
    }

    private fun statusOf(context: Context, id: Long): Int {
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.query(DownloadManager.Query().setFilterById(id))?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
            }
        }
        return DownloadManager.STATUS_FAILED
    }

    companion object {
        private const val REQUEST_CODE = 4101
    }
}
