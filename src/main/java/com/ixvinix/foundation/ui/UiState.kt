package com.ixvinix.foundation.ui

/** State of a screen's request: loading, its result, or an error with the message to show. */
sealed class UiState<out T> {
    data object Loading : UiState<Nothing>()

    data class Success<out T>(val data: T) : UiState<T>()

    /**
     * The callers name the message either message or uiText, and its cause either throwable or
     * exception; both spellings land in the same two properties.
     */
    class Error(
        message: UiText? = null,
        throwable: Throwable? = null,
        uiText: UiText? = null,
        exception: Throwable? = null
    ) : UiState<Nothing>() {
        val message: UiText = message ?: uiText ?: UiText.DynamicString(null)
        val throwable: Throwable? = throwable ?: exception
    }
}
