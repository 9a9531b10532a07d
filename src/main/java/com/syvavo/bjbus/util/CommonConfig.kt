/*
 * Converts objects to and from JSON with Gson: subclasses gain toJson, and the companion parses a
 * string into a given class.
 */
package com.syvavo.bjbus.util

import com.google.gson.Gson

//将对象json化和json转化成对象的操作
open class CommonConfig {
    companion object {
        //将json转换成对象
        fun <T> fromJson(
            json: String,
            clazz: Class<T>
        ): T {
            return Gson().fromJson(json, clazz)
        }
    }

    //将对象转换成json
    fun toJson(): String {
        // Passes this, so the fields of the runtime subclass are serialized.
        return Gson().toJson(this)
    }
}
