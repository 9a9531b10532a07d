package com.syvavo.core.utils

import android.util.Base64
import org.json.JSONObject
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The request/response cipher shared with the server: AES-128-CBC under the app key, a fresh IV
 * in front of the cipher text, all in Base64.
 */
private val KEY = SecretKeySpec("syvavo-bjbus-key".toByteArray(Charsets.UTF_8), "AES")
private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

/**
 * Encrypts plain text; the result is JSON text whose data field holds the cipher text.
 */
fun encrypt(plain: String): String {
    val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
    val cipher = Cipher.getInstance(TRANSFORMATION)
    cipher.init(Cipher.ENCRYPT_MODE, KEY, IvParameterSpec(iv))
    val data = Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    return JSONObject().put("data", data).toString()
}

/**
 * Decrypts the bare cipher text that encrypt's data field holds.
 */
fun decrypt(cipherText: String): String {
    val bytes = Base64.decode(cipherText.trim(), Base64.NO_WRAP)
    val cipher = Cipher.getInstance(TRANSFORMATION)
    cipher.init(Cipher.DECRYPT_MODE, KEY, IvParameterSpec(bytes, 0, 16))
    return String(cipher.doFinal(bytes, 16, bytes.size - 16), Charsets.UTF_8)
}
