// Stand-in for AGConnect core's ServiceDiscovery service: declared in the manifest, its meta-data names the registrars.
package com.huawei.agconnect.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ServiceDiscovery extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
