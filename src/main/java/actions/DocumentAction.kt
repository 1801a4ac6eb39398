package actions

import com.branelor.materials.documents.ui.models.DocumentOptions

/** What the user picked from the document preview's menu. */
sealed class DocumentAction(val documentOptions: DocumentOptions) {
    /** Opens the document's details. */
    class Open(documentOptions: DocumentOptions) : DocumentAction(documentOptions)
    class Download(documentOptions: DocumentOptions) : DocumentAction(documentOptions)
}
