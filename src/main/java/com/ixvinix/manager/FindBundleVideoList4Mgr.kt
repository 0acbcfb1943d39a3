/*
 * Caches bundle video list responses in memory and fetches missing ones on a background thread.
 * getBundleVideoList builds a key from listId, sort and filter, and drops that key when bundleId
 * differs from the previous call's. It answers from the cache on a hit; otherwise it launches in
 * the activity's lifecycleScope, runs the private suspend fetch on Dispatchers.IO, stores non-null
 * results and calls the delegate. The map lives in the singleton from getInstance, and clearCache
 * and evictBundleVideoList remove entries from it.
 */
package com.ixvinix.manager

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixvinix.application.TwmApplication
import com.ixvinix.delegate.FindBundleVideoListDelegate
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.BundleVideoListData
import com.solnonia.VOD_lib.twmGwDaoImpl
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 將獲取套餐影片列表資料的 API Call 調度到 IO 執行緒，
 * 同時提供記憶體內快取，相同快取鍵不重複網路請求。
 */
class FindBundleVideoList4Mgr {
    // ✅ 記憶體快取：key = "listId_sort_filter"，value = BundleVideoListData
    private val cache = ConcurrentHashMap<String,BundleVideoListData>()
    // ✅ 追蹤最後一次訪問的 bundleId
    private var currentBundleId: String? = ""

    companion object {
        @Volatile
        private var mInstance: FindBundleVideoList4Mgr? = null

        fun getInstance(): FindBundleVideoList4Mgr {
            // The fast path reads the volatile field without locking, and the synchronized block
            // checks again, so threads racing on first use still create a single instance.
            mInstance?.let { return it }
            return synchronized(this) {
                mInstance ?: FindBundleVideoList4Mgr().also { mInstance = it }
            }
        }
    }
    /**
     * 清除快取資料。
     */
    fun clearCache() {
        cache.clear()
    }

    /**
     * ✅ 執行套餐影片 API Call（suspend，在 IO 執行緒執行）。
     */
    private suspend fun findBundleVideoList(
        activity: AppCompatActivity,
        listId: String?,
        groupId: String?,
        bundleId: String?,
        sort: String?,
        filter: String?,
    ): BundleVideoListData? {
        // The gateway call runs off the main thread, and runCatching with getOrNull turns a thrown
        // exception into a null result instead of failing the launching coroutine.
        return withContext(Dispatchers.IO) {
            runCatching {
                val identifier = VodUtility.getUid(activity)
                val version = VodUtility.getAppVersion(activity)
                val properties = TwmApplication.propertiesData
                // Without loaded properties, both service flags default to "N".
                val service = if (properties != null) properties.luxuryService else "N"
                val hybrid = if (properties != null) properties.valueService else "N"

                twmGwDaoImpl.getInstance().findBundleVideoList(
                    listId,
                    identifier,
                    groupId,
                    bundleId,
                    version,
                    sort,
                    filter,
                    service,
                    hybrid,
                )
            }.getOrNull()
        }
    }
    /**
     * 先查快取，未命中時在 Activity 的 lifecycleScope 中取得資料。
     *
     * @param activity 用於啟動 coroutine 與取得裝置資訊
     * @param listId 列表 ID
     * @param groupId 群組 ID
     * @param bundleId 套餐/影片 ID
     * @param sort 排序條件
     * @param filter 篩選條件
     * @param delegate 完成後的回呼（在主執行緒回來）
     */
    fun getBundleVideoList(
        activity: AppCompatActivity?,
        listId: String?,
        groupId: String?,
        bundleId: String?,
        sort: String?,
        filter: String?,
        delegate: FindBundleVideoListDelegate?,
    ) {
        // ✅ 快取鍵：listId_sort_filter
        val cacheKey = "${listId}_${sort}_$filter"
        // ✅ bundleId 改變時：移除目前快取鍵的資料
        if (!currentBundleId.isNullOrEmpty() && !currentBundleId.equals(bundleId,true)) {
            // Suppose the last bundleId was "A", this call passes "B" and the key is "L1_new_all":
            // only that entry is removed, so the same list is fetched again for the new bundle.
            // The comparison ignores case, and an empty or null previous bundleId never evicts.
            for (key in cache.keys) {
                if (cacheKey.equals(key,true)) {
                    cache.remove(cacheKey)
                    break
                }
            }
        }
        // This is recorded before the cache check, so the next call compares against this bundleId
        // whether this call hits or misses.
        currentBundleId = bundleId

        // ✅ 快取命中：直接回調，無需網路請求
        if (cache.containsKey(cacheKey)) {
            // A hit calls the delegate synchronously on the caller's thread, before this method
            // returns.
            val data = cache[cacheKey]
            if (data != null) {
                delegate?.onBundleVideoListLoaded(data)
                return
            }
            // ConcurrentHashMap holds no null values, so null here means another thread removed
            // the entry after containsKey. The code then falls through to a fetch.
            cache.remove(cacheKey)
        }
        // ✅ 網路執行在 IO 執行緒
        if (activity != null) {
            // lifecycleScope runs on the main dispatcher and is cancelled with the activity, so
            // the callback arrives on the main thread.
            activity.lifecycleScope.launch {
                // ✅ Activity 結束中 → 跳過網路請求
                if (activity.isFinishing) return@launch

                val response = findBundleVideoList(activity, listId, groupId, bundleId, sort, filter)

                // ✅ 成功時存入快取
                if (response != null) {
                    // Null responses are not cached, so a failed fetch is retried on the next
                    // call, but the delegate still receives the null.
                    cache[cacheKey] = response
                }

                // ✅ 在主執行緒回傳結果
                delegate?.onBundleVideoListLoaded(response)
            }
        }
    }

    /**
     * 移除指定 listId、sort、filter 的快取資料。
     */
    fun evictBundleVideoList(listId: String?, sort: String?, filter: String?) {
        // Uses the same key format as getBundleVideoList, where a null part becomes the text
        // "null". For example, listId "L1", sort null and filter "x" give "L1_null_x".
        val cacheKey = "${listId}_${sort}_$filter"
        if (cache.containsKey(cacheKey)) {
            cache.remove(cacheKey)
        }
    }
}
