/*
 * A single shared listener passes each RongIM connection status change to
 * IMManager.handleConnectionStatus, which acts only when another client kicks this device offline.
 */
package com.elvitro.ilamp.im;

import io.rong.imlib.RongIMClient;

final class ConnectionStatusHandler implements RongIMClient.ConnectionStatusListener {

    private static final ConnectionStatusHandler INSTANCE = new ConnectionStatusHandler();

    private ConnectionStatusHandler() {
    }

    public static RongIMClient.ConnectionStatusListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onChanged(ConnectionStatus status) {
        IMManager.handleConnectionStatus(status);
    }

}
