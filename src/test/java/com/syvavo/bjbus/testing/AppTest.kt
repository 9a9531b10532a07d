package com.syvavo.bjbus.testing

import com.syvavo.bjbus.net.accountApi
import com.syvavo.core.component.BaseApp
import com.syvavo.core.dao.YiDuiDatabase
import com.syvavo.core.utils.SpUtils
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StubServer

/**
 * Base of the app's tests: the phone set up, the stand-in server running, and the app's own
 * store (SpUtils and its database, which live in statics) started empty for each test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
abstract class AppTest {
    lateinit var server: StubServer

    @Before
    fun phone() {
        SpUtils::class.java.getDeclaredField("pref").apply { isAccessible = true }.set(null, null)
        for (map in listOf("cache", "tpmCache")) {
            (SpUtils::class.java.getDeclaredField(map).apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
        // SpUtils.init loads the database into the memory map on the main thread later: a marker
        // row shows when it has, so that no load lands in a later test and overwrites its session.
        YiDuiDatabase.getInstance(RuntimeEnvironment.getApplication()).getCacheDao().set("loaded", "1").blockingAwait()
        SpUtils.init(RuntimeEnvironment.getApplication())
        val cache = SpUtils::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(null) as Map<*, *>
        Phone.idleUntil { cache["loaded"] == "1" }
        server = Phone.setUp()
    }

    /** The next test's application (whose start loads the store) opens a database of its own. */
    @After
    fun closeStore() {
        YiDuiDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * A session as signing in leaves it (LoginModel's store), for the tests of other jobs.
     */
    fun signIn(phone: String = "13800000001", password: String = "Abc@12345", tenantId: String = "100001") {
        SpUtils.set(SpUtils.KEY_TENANT_ID, tenantId)
        val user = accountApi().login(tenantId, phone, password).blockingFirst()
        SpUtils.set(SpUtils.KEY_USERID, user.id!!)
        SpUtils.set(SpUtils.KEY_TOKEN, user.accessToken!!)
        SpUtils.set(SpUtils.KEY_TYPE, user.tokenType!!)
        SpUtils.set(SpUtils.KEY_PHONE, phone)
        SpUtils.set(SpUtils.KEY_CLIENT_INFO, "${user.tokenType} ${user.accessToken}")
    }
}
