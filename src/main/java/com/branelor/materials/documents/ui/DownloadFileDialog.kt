/*
 * Shows a non-cancelable dialog that queues a DownloadManager download for the file in its
 * navigation arguments. It closes itself when the system broadcasts that this download is
 * complete. The download id is kept in the saved instance state, so a recreated dialog waits for
 * the same download instead of queuing another one. The completion receiver is registered in
 * onViewCreated and unregistered in onDestroy.
 */
package com.branelor.materials.documents.ui

import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import b9.DocumentsDownloadDialogFragmentBinding
import com.branelor.materials.documents.ui.models.DocumentsFileUI

class DownloadFileDialog : DialogFragment() {
    /**
     * Navigation arguments; only their file is read.
     */
    private val viewModel by navArgs<DownloadFileDialogArgs>()
    private lateinit var downloadManager: DownloadManager
    private lateinit var onDownloadComplete: BroadcastReceiver
    private lateinit var binding: DocumentsDownloadDialogFragmentBinding
    /**
     * Stays -1 until enqueue returns an id or a saved id is restored.
     */
    private var downloadId: Long = -1L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DocumentsDownloadDialogFragmentBinding.inflate(inflater)
        binding.apply {
            file = viewModel.file
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        requireActivity().unregisterReceiver(onDownloadComplete)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("downloadId", downloadId)
    }

    override fun onStart() {
        super.onStart()

        // enables full-sized dialog with window features
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.downloadButton.setOnClickListener {
            // The button only closes the dialog; the queued download is left to DownloadManager.
            dismiss()
        }

        downloadManager = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        onDownloadComplete = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // When the broadcast has no id extra, the default equals downloadId, so that
                // broadcast also closes the dialog.
                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId)
                if (downloadId == id) {
                    dialog?.dismiss()
                }
            }
        }

        requireContext().registerReceiver(
            onDownloadComplete,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )

        // Only a fresh dialog queues a download; a recreated one takes the saved id, or -1 if none
        // was stored.
        if (savedInstanceState == null) {
            startDownloading(viewModel.file)
        } else {
            downloadId = savedInstanceState.getLong("downloadId", -1L)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside touches cannot dismiss the dialog; it closes only through the
        // button or the completion broadcast.
        isCancelable = false
        // To get the maximum width of dialog
        val window: Window? = dialog.window
        window?.let {
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(window.attributes)
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
            // to make transparent background
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }

        return dialog
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun startDownloading(file: DocumentsFileUI) {
        // Only spaces are encoded before parsing, so "a b.pdf" becomes "a%20b.pdf". The title and
        // the saved name in public Downloads are both name.extension, for example "notes" and
        // "pdf" give "notes.pdf".
        downloadId = downloadManager.enqueue(
            DownloadManager.Request(
                Uri.parse(file.url.replace(" ", "%20"))
            )
                .setAllowedOverRoaming(true)
                .setVisibleInDownloadsUi(true)
                .setTitle(String.format(
                    "%s.%s", file.fileName, file.fileExtension))
                .setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, String.format(
                        "%s.%s", file.fileName, file.fileExtension))
        )
    }
}
