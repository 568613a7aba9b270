/*
 * Logs whether the device is online each time the broadcast arrives, using NetworkUtil's transport
 * check; the messages appear only when AppConstants.DEBUG_MODE lets XLog through.
 */
package com.ralvonia.crowdhelp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvonia.crowdhelp.common.XLog;

public class InternetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtil.isConnected(context)) {
            XLog.d("InternetReceiver", "Back online");
        } else {
            XLog.d("InternetReceiver", "Disconnected");
        }
    }
}
