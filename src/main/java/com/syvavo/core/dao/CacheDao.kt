package com.syvavo.core.dao

import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * Key-value cache. Reads are Flowable streams, and writes and clear report only completion.
 */
interface CacheDao {
    fun get(key: String): Flowable<CacheKeyValue>

    fun getAll(): Flowable<List<CacheKeyValue>>

    fun set(key: String, value: String): Completable

    fun set(kv: CacheKeyValue): Completable

    fun set(kvs: List<CacheKeyValue>): Completable

    fun clear(): Completable
}
