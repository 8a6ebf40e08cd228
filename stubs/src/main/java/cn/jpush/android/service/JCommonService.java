// Stand-in for cn.jpush.android.service.JCommonService (JPush): the SDK's common service that apps subclass and declare; it does nothing here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
