package app.util;

import android.net.ConnectivityManager;
import android.net.Network;

import h2.g_2;
import drarovan.app.MainActivity;

/**
 * Both gain and loss of a network pass the stored value through updateNetworkState and keep the
 * result, so each call sees the previous value.
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final g_2 state;
    public final MainActivity activity;

    public NetworkStateCallback(g_2 state, MainActivity activity) {
        this.state = state;
        this.activity = activity;
    }

    @Override
    public final void onAvailable(Network network) {
        g_2 state = this.state;
        state.i = activity.updateNetworkState(state.i);
    }

    @Override
    public final void onLost(Network network) {
        g_2 state = this.state;
        state.i = activity.updateNetworkState(state.i);
    }
}
