/*
 * Groups four mutable login strings: the credentials plus grant type and scope.
 */
package com.syvavo.bjbus.entity

class LoginBody(
    var username: String,
    var password: String,
    var grant_type: String,
    var scope: String
)
