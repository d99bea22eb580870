package org.app.batterydukan.utils

/**
 * The state of one request: started, answered, or failed.
 */
enum class Status {
    /**
     * Set when a request starts, before any answer or failure.
     */
    LOADING,
    SUCCESS,
    ERROR
}
