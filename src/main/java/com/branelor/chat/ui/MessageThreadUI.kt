package com.branelor.chat.ui

/** A row of the message details: a recipient ([role] is the server's participant type). */
data class MessageThreadUI(val userId: String, val fullName: String, val avatarUrl: String, val role: String)
