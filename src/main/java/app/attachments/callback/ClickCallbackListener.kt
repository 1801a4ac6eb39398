package app.attachments.callback

/** Marks a binding whose buttons report their clicks back to it (through ActionClickListener). */
interface ClickCallbackListener
