/*
 * Tracks the device's network type in one static NetworkType and notifies registered listeners
 * only when that value changes. The static initializer seeds the state through the application's
 * ConnectivityManager. On API 24 and later it requests a network callback that switches the state
 * between OTHER and NULL; below that it reads the active network's type once. onReceive handles
 * connectivity broadcasts and writes the same shared state. Listener registration, removal and
 * notification all synchronize on the class.
 */
package com.fendabex.passengercab.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.fendabex.passengercab.application.LKMApplication;

import java.util.LinkedList;

/**
 * 网络状态监听器
 */
public class NetworkStateBroadcastReceiver extends BroadcastReceiver {
    public enum NetworkType {
        NULL, MOBILE, WIFI, OTHER
    }

    /**
     * A listener added twice is notified twice, and removeListener drops only its first
     * occurrence.
     */
    private static final LinkedList<NetworkStateListener> mListeners = new LinkedList<>();
    /**
     * Starts as null. On API 24 and later the static initializer does not assign it, so it stays
     * null until the first callback or broadcast.
     */
    private static NetworkType sState;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkType currState;
            // The type extra defaults to TYPE_NONE. Connectivity is checked first: with no
            // available active network the state is NULL whatever the type, and a connected
            // non-Wi-Fi, non-mobile type such as TYPE_ETHERNET maps to OTHER.
            int networkType = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_NONE);
            if (isNetworkConnected(context)) {
                switch (networkType) {
                    case ConnectivityManager.TYPE_WIFI:     // WIFI
                        currState = NetworkType.WIFI;
                        break;
                    case ConnectivityManager.TYPE_MOBILE:   // 3g/2g
                        currState = NetworkType.MOBILE;
                        break;
                    case ConnectivityManager.TYPE_NONE:
                        currState = NetworkType.NULL;
                        break;
                    default:
                        currState = NetworkType.OTHER;
                        break;
                }
            } else {
                currState = NetworkType.NULL;
            }

            // Repeated broadcasts for an unchanged state are dropped here, so listeners see only
            // transitions.
            if (currState != sState) {
                sState = currState;
                doCallBack(sState);
            }
        }
    }

    public static synchronized void addListener(NetworkStateListener listener) {
        mListeners.add(listener);
    }

    /**
     * The first call happens under the class lock, so no doCallBack can run between registering
     * the listener and delivering the current state. That state may be null.
     */
    public static synchronized void addListenerWithInitCall(NetworkStateListener listener) {
        mListeners.add(listener);
        listener.onStateChanged(sState);
    }

    /**
     * Runs under the class lock while iterating the LinkedList. A listener that adds or removes
     * listeners from inside onStateChanged changes the list mid-iteration, and the iterator throws
     * ConcurrentModificationException.
     */
    private static synchronized void doCallBack(NetworkType state) {
        for (NetworkStateListener listener : mListeners) {
            listener.onStateChanged(state);
        }
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * the active network's isAvailable.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }

    public static synchronized boolean removeListener(NetworkStateListener listener) {
        return mListeners.remove(listener);
    }

    public interface NetworkStateListener {
        void onStateChanged(NetworkType netWorkType);
    }

    static {
        // A one-element array lets the anonymous callback write the value, since a captured local
        // variable must be effectively final.
        final NetworkType[] state = {NetworkType.NULL};
        ConnectivityManager manager = (ConnectivityManager) LKMApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // This callback tells only available from lost, so on these versions it sets only
            // OTHER or NULL. Broadcasts handled in onReceive can still set WIFI or MOBILE.
            manager.requestNetwork(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    state[0] = NetworkType.OTHER;
                    if (state[0] != sState) {
                        sState = state[0];
                        doCallBack(sState);
                    }
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    state[0] = NetworkType.NULL;
                    if (state[0] != sState) {
                        sState = state[0];
                        doCallBack(sState);
                    }
                }
            });
        }
        else {
            // Below API 24 this is a one-time snapshot, and with no active network the state stays
            // NULL.
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:   // 3g/2g
                        state[0] = NetworkType.MOBILE;
                        break;
                    case ConnectivityManager.TYPE_WIFI:     // WIFI
                        state[0] = NetworkType.WIFI;
                        break;
                    case ConnectivityManager.TYPE_NONE:
                        state[0] = NetworkType.NULL;
                        break;
                    default:
                        state[0] = NetworkType.OTHER;
                        break;
                }
            }
            sState = state[0];
        }
    }
}
