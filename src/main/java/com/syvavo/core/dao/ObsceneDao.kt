package com.syvavo.core.dao

import io.reactivex.Observable

interface ObsceneDao {

    fun getLast(): Obscene

    fun getAllObscene(): Observable<List<Obscene>>

    /**
     * Writes synchronously and returns nothing, unlike the Rx-based DAOs.
     */
    fun set(list: List<Obscene>)

}
