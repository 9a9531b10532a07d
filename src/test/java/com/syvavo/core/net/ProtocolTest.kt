/*
 * Calls the account API through the app's client against the test server. It checks typed answers,
 * business error codes and the refusal of a replaced token. Every call blocks with blockingFirst,
 * and the tenant id and access token are put into SpUtils before the calls that follow them.
 */
package com.syvavo.core.net

import com.syvavo.bjbus.net.accountApi
import com.syvavo.bjbus.testing.AppTest
import com.syvavo.core.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import retrofit2.HttpException

class ProtocolTest : AppTest() {

    /** The ApiException a blocking call ends in (RxJava wraps a non-Exception throwable). */
    private fun failure(block: () -> Any): ApiException {
        val error = runCatching(block).exceptionOrNull()
        // A failure that is not itself an ApiException must carry one as its cause; otherwise the
        // cast throws and the test fails.
        return (error as? ApiException) ?: error!!.cause as ApiException
    }

    /**
     * The default password is the one that logs in, and any other value tests the wrong-password
     * path.
     */
    private fun login(password: String = "Abc@12345") =
        accountApi().login("100001", "13800000001", password).blockingFirst()

    @Test
    fun encryptedGetAndFormCallsReachTheServerAndTypedAnswersComeBack() {
        val tenants = accountApi().getTend("13800000001").blockingFirst()
        assertEquals(listOf("城市公交一公司", "城市公交二公司"), tenants.map { it.tenantName })

        // The tenant id is stored before logging in, as in every login in this class.
        SpUtils.set("KEY_TENANT_ID", "100001")
        val user = login()
        assertEquals("20001", user.id)
        // The returned token is stored so that the getUser call after it is authorised.
        SpUtils.set("KEY_ACCESS_TOKEN", user.accessToken!!)
        assertEquals("第一车队", accountApi().getUser(null).blockingFirst().userDeptVOS!![0].name)
    }

    @Test
    fun businessErrorsArriveAsTheirCodes() {
        SpUtils.set("KEY_TENANT_ID", "100001")
        // A wrong password and an unknown phone number are refused with different codes.
        assertEquals(2004, failure { login("nope") }.code)
        assertEquals(2006, failure { accountApi().getTend("13900000000").blockingFirst() }.code)
    }

    @Test
    fun aReplacedTokenIsRefusedWith401() {
        SpUtils.set("KEY_TENANT_ID", "100001")
        val first = login().accessToken!!
        // Each login hands out a new token, so the first token is replaced by the second.
        assertNotEquals(first, login().accessToken)
        SpUtils.set("KEY_ACCESS_TOKEN", first)
        val error = runCatching { accountApi().getUser(null).blockingFirst() }.exceptionOrNull()
        // The replaced token fails at the HTTP level with 401 rather than as an ApiException, so
        // the error is cast to HttpException.
        assertEquals(401, (error as HttpException).code())
    }
}
