/*
 * Process-wide map that hands large objects between callers by string tag; reading a value also
 * removes it.
 */
package com.syvavo.bjbus.util

//用来做大数据传递的工具
object DataHolder {
    // 定义一个用来存储大数据的变量
    private val bigData: MutableMap<String, Any> = mutableMapOf()

    // 传递大数据到内存中的某个标记位置
    // data：大数据
    // tag：标记key名称 若是不填，默认为“”
    fun putData(data: Any, tag: String = ""): String {
        bigData[tag] = data
        return tag
    }

    //取出标记位置的数据，并将其从内存中移除
    fun <T> getData(key: String?): T? {
        key ?: return null

        // Because of the removal, a second getData for the same key returns null; the cast to T is
        // unchecked.
        return bigData[key].also {
            bigData.remove(key)
        } as T?
    }
}
