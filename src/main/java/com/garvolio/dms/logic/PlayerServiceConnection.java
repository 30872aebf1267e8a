/*
 * Service connection for ServiceLocator. Connecting does nothing, and losing the service clears
 * the locator's suspended flag.
 */
package com.garvolio.dms.logic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection implements ServiceConnection {
    final ServiceLocator manager;

    PlayerServiceConnection(ServiceLocator locator) {
        this.manager = locator;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.manager.suspended = false;
    }
}
