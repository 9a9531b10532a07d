/*
 * request first filters out permissions already granted and answers true at once if none are
 * missing. Otherwise it routes the system prompt through a PermissionsFragment, found by TAG or
 * added on the spot. Each request parks a PublishSubject in that fragment, and
 * onRequestPermissionsResult emits one Boolean to every waiting subject and completes them.
 */
package com.syvavo.core.permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks for permissions and answers true once every one is granted, false if any is refused.
 * The request runs through a headless fragment, which receives the system's answer.
 */
class RxPermissions(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Boolean> {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return Observable.just(true)
        val manager = activity.supportFragmentManager
        val fragment = manager.findFragmentByTag(TAG) as? PermissionsFragment
            ?: PermissionsFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
        val subject = PublishSubject.create<Boolean>()
        fragment.subjects.add(subject)
        fragment.requestPermissions(missing.toTypedArray(), REQUEST_CODE)
        // The result arrives later through the fragment, so a caller that subscribes right away
        // receives it even though a PublishSubject does not replay.
        return subject
    }

    class PermissionsFragment : Fragment() {
        val subjects = ArrayList<PublishSubject<Boolean>>()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // An empty grantResults counts as refused, so a request that comes back with no
            // results answers false.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            // Every pending request shares REQUEST_CODE, so this one result answers all of them
            // together.
            subjects.toList().forEach { it.onNext(granted); it.onComplete() }
            subjects.clear()
        }
    }

    companion object {
        private const val TAG = "RxPermissions"
        private const val REQUEST_CODE = 42
    }
}
