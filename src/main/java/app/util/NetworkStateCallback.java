/*
 * Forwards both network gain and loss to the activity. The activity gets the previous state value
 * and returns the new one, which is stored back into the shared IntRef held by the caller.
 */
package app.util;

import android.net.ConnectivityManager;
import android.net.Network;

import kotlin.jvm.internal.Ref;
import drarovan.app.MainActivity;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final Ref.IntRef state;
    public final MainActivity activity;

    public NetworkStateCallback(Ref.IntRef state, MainActivity activity) {
        this.state = state;
        this.activity = activity;
    }

    @Override
    public final void onAvailable(Network network) {
        state.element = activity.updateNetworkState(state.element);
    }

    @Override
    public final void onLost(Network network) {
        state.element = activity.updateNetworkState(state.element);
    }
}
