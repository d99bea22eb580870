package org.app.batterydukan.utils

/**
 * One state of a request with its body on SUCCESS and the server's or the transport's message.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?)
