/*
 * The three states a request flow can emit: loaded data, an error, or in progress.
 */
package com.ixvinix.myvideo.core.network

sealed interface NetworkResult<out T> {
    data class Success<T>(val data: T) : NetworkResult<T>
    data class Failure(val throwable: Throwable) : NetworkResult<Nothing>
    data object Loading : NetworkResult<Nothing>
}
