package app.util

/** Points as shown on rewards and logs: "+5", "-3", "0". */
fun Int.formatPoints(): String = if (this > 0) "+$this" else toString()
