/*
 * Wraps a flow so collectors get Loading first, then one Success for each value, then a Failure if
 * anything upstream throws. Because catch comes last, it also catches errors thrown in map and
 * onStart, and the flow then completes.
 */
@file:JvmName("NetworkResultKt")

package com.ixvinix.myvideo.core.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

fun <T> Flow<T>.asNetworkResult(tag: String = "NetworkResult"): Flow<NetworkResult<T>> {
    return this
        // 成功
        .map<T, NetworkResult<T>> { data ->
            Timber.tag(tag).i("API 請求成功 , $data")
            NetworkResult.Success(data)
        }
        // 開始
        .onStart {
            Timber.tag(tag).i("開始請求 API ...")
            emit(NetworkResult.Loading)
        }
        // 失敗
        .catch { e ->
            Timber.tag(tag).e("API 請求失敗 , $e")
            emit(NetworkResult.Failure(e))
        }
}
