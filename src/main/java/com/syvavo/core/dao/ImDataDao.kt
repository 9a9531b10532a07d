package com.syvavo.core.dao

import io.reactivex.Completable

interface ImDataDao {
    /**
     * Keyed by user and peer together. Null means nothing is stored.
     */
    fun get(userId: String, peerId: String): ImData?

    fun set(data: ImData): Completable
}
