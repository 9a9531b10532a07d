/* Stand-in for the JPush SDK (cn.jpush): the service base the app's push service extends. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A service that no client binds to: no push messages arrive on this host. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
