package com.syvavo.core.dao

import io.reactivex.Completable

interface ImAnswerDao {
    /**
     * Lookup is by user and peer together. It returns null when nothing is stored.
     */
    fun get(userId: String, peerId: String): ImAnswer?

    fun set(data: ImAnswer): Completable
}
