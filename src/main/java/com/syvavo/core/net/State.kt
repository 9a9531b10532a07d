package com.syvavo.core.net

/**
 * Loading states reported through INetState.onStateChanged.
 */
enum class State {
    NORMAL,//正常
    LOADING,//加载中
    NO_INTERNET, //无网络
    ERROR// 错误状态
}
