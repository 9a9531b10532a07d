package com.syvavo.bjbus.testing

import android.os.Looper
import com.bumptech.glide.Glide
import com.syvavo.bjbus.net.accountApi
import com.syvavo.core.dao.YiDuiDatabase
import com.syvavo.core.net.ApiClient
import com.syvavo.core.utils.SpUtils
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import stubs.server.StubServer

/**
 * Base of the app's tests: the phone set up, the stand-in server running, and the app's own
 * store (SpUtils and its database, which live in statics) started empty for each test.
 */
@RunWith(RobolectricTestRunner::class)

abstract class AppTest {
    lateinit var server: StubServer

    @Before
    fun phone() {
        SpUtils::class.java.getDeclaredField("pref").apply { isAccessible = true }.set(null, null)
        for (map in listOf("cache", "tpmCache")) {
            (SpUtils::class.java.getDeclaredField(map).apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
        // The store copies each write to its database on a worker, and init's load from that
        // database lands on the main thread whenever it finishes, over what a test has written
        // meanwhile: the tests keep the store in memory and SharedPreferences only.
        SpUtils::class.java.getDeclaredField("dao").apply { isAccessible = true }.set(null, null)
        server = Phone.setUp()
    }

    /**
     * The test's calls and image loads still in flight come back within it: one answering in the
     * next test would meet that test's session (a 401 there signs it out), or lay out a view before
     * that test's application exists. The next test's app opens a database
     * of its own, not this one's.
     */
    @After
    fun closeStore() {
        val retrofit = ApiClient::class.java.getDeclaredField("retrofit").apply { isAccessible = true }.get(ApiClient.instance) as Retrofit
        val dispatcher = (retrofit.callFactory() as OkHttpClient).dispatcher
        // Quiet once no call has run for 100 ms, with their answers (and the calls those make)
        // handled on the main looper in between: a call still waiting for its worker thread
        // counts only once it starts.
        val end = System.currentTimeMillis() + 5_000
        var quiet = 0
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            quiet = if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) quiet + 1 else 0
            Thread.sleep(20)
        }
        // Glide's loads in flight end too (its executors are shut down and awaited); what they
        // post goes with this test's main looper.
        Glide.tearDown()
        // Robolectric leaves the test's screens undestroyed, so they would stay on the event bus.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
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
