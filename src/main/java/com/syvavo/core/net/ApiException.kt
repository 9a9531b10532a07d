/*
 * Exception carrying a code, a display message and an optional error text. Handlers may overwrite
 * msg after construction.
 */
package com.syvavo.core.net

class ApiException : Throwable {
    var code: Int? = null//响应码
    var msg: String? = null//异常信息
    var error: String? = null
    var t: Throwable? = null

    constructor(msg: String?, t: Throwable?) : super(msg, t)
    //用于在过滤non—200错误
    constructor(code: Int?, msg: String?) : this(code, msg, Throwable(msg)) {
        this.code = code
        this.msg = msg
    }

    //用于转化http异常
    constructor(code: Int?, msg: String?, t: Throwable?) : this(msg, t) {
        this.code = code
        this.msg = msg
        this.t = t
    }

    /**
     * The Throwable's own message becomes error, while msg keeps the separate display text passed
     * in.
     */
    constructor(code: Int?, msg: String?, error: String?, t: Throwable?) : this(code, error, Throwable(error)) {
        this.msg = msg
        this.error = error
        this.t = t
    }


}
