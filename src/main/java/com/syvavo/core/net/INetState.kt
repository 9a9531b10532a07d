/*
 * Receives each State change: normal, loading, no internet or error.
 */
package com.syvavo.core.net

interface INetState {
    fun onStateChanged(state:State)
}
