package com.syvavo.core.dao

import io.reactivex.Observable

/**
 * Only getAccountList is reactive; the other methods return plain values directly.
 */
interface SealingAccountDao {
    fun getAccountList(): Observable<List<SealingAccount>>

    /**
     * 功能: 获取最后一条数据
     */
    fun getLast(): SealingAccount?

    /**
     * 功能:判断封装账号
     * @param account 账号
     * @return 类型
     */
    fun isSealingAccount(account: String): Int

    /**
     * 功能:保存封装账号list
     */
    fun set(list: List<SealingAccount>?)
}
