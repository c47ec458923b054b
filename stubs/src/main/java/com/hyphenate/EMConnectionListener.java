// Stand-in for the Hyphenate chat SDK: connection state of the logged-in client.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
