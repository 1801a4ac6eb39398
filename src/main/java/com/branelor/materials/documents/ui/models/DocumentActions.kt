package com.branelor.materials.documents.ui.models

import models.DocumentItem

/** What the user picked in the documents options sheet. */
sealed class DocumentAction(val document: DocumentOptions) {
    class Details(document: DocumentOptions) : DocumentAction(document)
    class Download(document: DocumentOptions) : DocumentAction(document)
    class Preview(document: DocumentOptions) : DocumentAction(document)
}

/** A long press on a row of the documents list. */
sealed class DocumentOptionsAction(val document: DocumentItem) {
    class ShowOptions(document: DocumentItem) : DocumentOptionsAction(document)
    class Preview(document: DocumentItem) : DocumentOptionsAction(document)
}
