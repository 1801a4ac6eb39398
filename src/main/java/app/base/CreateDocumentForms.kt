package app.base

import androidx.activity.result.ActivityResultLauncher

/**
 * Asks the user where to save the file at [url] as a new document named [fileName] (else the
 * URL's last segment); [launcher]'s result is the document made.
 */
fun launchCreateDocument(launcher: ActivityResultLauncher<String>, url: String, fileName: String) =
    launcher.launch(fileName.ifEmpty { android.net.Uri.parse(url).lastPathSegment.orEmpty() })
