/*
 * Parsing and conversion helpers that return 0, null or an empty string instead of throwing, plus
 * an emulator check that combines several detectors.
 */
package com.syvavo.bjbus.util

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.syvavo.core.utils.EmulatorCheckUtil
import com.syvavo.core.utils.VerifyDevice

import java.lang.reflect.Type

/**
 * Null or empty input gives 0, and so does anything toInt rejects, such as "4x" or a value beyond
 * Int range; "42" gives 42.
 */
fun String?.toSafeInt(): Int {
    if (TextUtils.isEmpty(this)) {
        return 0
    }
    return kotlin.runCatching {
        this!!.toInt()
    }.getOrElse { 0 }
}

/**
 * Converts an object to another class by serializing it to JSON and parsing it back, for example a
 * map into a model. Failures are logged and return null.
 */
fun <T> format(data: Any, cls: Class<T>): T? {
    val gson = Gson()
    kotlin.runCatching {
        return gson.fromJson(gson.toJson(data), cls)
    }.getOrElse {
        it.printStackTrace()
        Log.e(">>>>>>", it.message ?: "")
        return null
    }
}

fun <T> format(data: String, cls: Class<T>): T? {
    val gson = Gson()
    kotlin.runCatching {
        return gson.fromJson(data, cls)
    }.getOrElse {
        it.printStackTrace()
        Log.e(">>>>>>", it.message ?: "")
        return null
    }
}

fun <T> format(data: String, typeOfT: Type): T? {
    val gson = Gson()
    kotlin.runCatching {
        return gson.fromJson(data, typeOfT)
    }.getOrElse {
        it.printStackTrace()
        Log.e(">>>>>>", it.message ?: "")
        return null
    }
}

/**
 * Returns true as soon as any check reports an emulator. The model exemption only applies after
 * the first CheckSimulator check has passed.
 */
fun isSimulator(context: Context): Boolean {
    if(CheckSimulator.isSimulator(context)){
        return true
    }

    // 特定机型不视为模拟器
    if(Build.MODEL == "GLK-AL00"){
        return false
    }

    // 其他通用模拟器
    val readSysProperty = EmulatorCheckUtil.getSingleInstance().readSysProperty(context) {
    }
    if(readSysProperty){
        return true
    }

    val simulatorInfo = CheckSimulator.getSimulatorInfo(context)
    if (simulatorInfo.isNotEmpty()){
        return true
    }

    // 模拟器
    if (VerifyDevice.verify(context)) {
        return true
    }
    return false
}

/**
 * 例： 0对应A，25对应Z
 */
fun getCode(position: Int): String {
    return when (position) {
        0 -> "A"
        1 -> "B"
        2 -> "C"
        3 -> "D"
        4 -> "E"
        5 -> "F"
        6 -> "G"
        7 -> "H"
        8 -> "I"
        9 -> "J"
        10 -> "K"
        11 -> "L"
        12 -> "M"
        13 -> "N"
        14 -> "O"
        15 -> "P"
        16 -> "Q"
        17 -> "R"
        18 -> "S"
        19 -> "T"
        20 -> "U"
        21 -> "V"
        22 -> "W"
        23 -> "X"
        24 -> "Y"
        25 -> "Z"
        else -> ""
    }
}
