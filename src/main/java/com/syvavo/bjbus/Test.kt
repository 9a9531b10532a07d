/*
 * Standalone main that encrypts one fixed sign-up JSON string with encrypt and prints the output.
 */
package com.syvavo.bjbus

import com.syvavo.core.utils.encrypt

class Test

fun  main(){

    val signUp =
        "{\"activityId\":\"1678252206574923777\",\"activitySignUpList\":[{\"formId\":\"1678252207195680770\",\"formData\":\"1233\",\"formGroupBid\":1}]}"

    val s = encrypt(signUp)
    println(s)
}
