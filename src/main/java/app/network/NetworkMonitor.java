/*
 * Keeps one process-wide watcher of network connectivity and fans state changes out to registered
 * StateListener objects keyed by an owner object. init2 must run first: it stores the Application
 * weakly and registers a ConnectivityManager callback. Available and lost events both trigger a
 * fresh detection through NetworkTypeResolver while the Application is still reachable, otherwise
 * the event's own state is passed on. Listeners always receive the state on the main thread, with
 * a connected flag that is true for any state but NONE. Owners that are LifecycleOwner instances
 * have their listener removed when their lifecycle is destroyed.
 */
package app.network;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import listener.StateListener;
import netutil.NetworkTypeResolver;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import oms.mmc.network.bean.NetworkState;

/**
 * 网络状态监控管理类
 */
public class NetworkMonitor {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NetworkMonitor instance = null;

    // 用于保存网络状态监听对象
    Map<Object, StateListener> observers = new HashMap<>();
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    private WeakReference<Application> applicationRef;
    private Handler mainHandler;

    private NetworkMonitor() { }

    private ConnectivityManager getConnectivityManager() {
        // applicationRef is only assigned by init2, so this and refreshState need init2 to have
        // run first.
        Application application = applicationRef.get();
        if (application == null) {
            throw new NullPointerException(
                    "application can not be null,please call the method init(Application application) to add the Application");
        }
        if (connectivityManager == null) {
            // Looked up once and cached; later calls reuse it even if the Application reference
            // has since been cleared.
            connectivityManager =
                    (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }

    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    private ConnectivityManager.NetworkCallback getNetworkCallback() {
        if (networkCallback == null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // The given state only matters when the Application is gone; otherwise
                    // refreshState detects the real type, such as WIFI.
                    refreshState(NetworkState.GPRS);
                }

                @Override
                public void onCapabilitiesChanged(Network network,
                                                  NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                }

                @Override
                public void onLinkPropertiesChanged(Network network,
                                                    LinkProperties linkProperties) {
                    super.onLinkPropertiesChanged(network, linkProperties);
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    // Like onAvailable, NONE is used only if the Application can no longer be
                    // reached for detection.
                    refreshState(NetworkState.NONE);
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                }
            };
        }
        return networkCallback;
    }

    private void detectState(Context application) {
        int i = NetworkTypeResolver.getNetworkType(application);
        NetworkState state;
        // 0：无网络，1：WiFi，其余按移动网络处理
        switch (i) {
            case 1:
                state = NetworkState.WIFI;
                break;
            case 0:
                state = NetworkState.NONE;
                break;
            default:
                state = NetworkState.GPRS;
                break;
        }
        notifyObservers(state);
    }

    private void refreshState(NetworkState state) {
        // The weak reference may be cleared, in which case the event's state is passed on
        // unchanged.
        Application application = applicationRef.get();
        if (application == null) {
            notifyObservers(state);
        } else {
            detectState(application.getApplicationContext());
        }
    }

    /**
     * 注册网络状态回调
     */
    private void registerCallback() {
        // On API 31 and newer the callback follows the system default network; earlier versions
        // listen to all networks matching an empty request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 注册网络状态监听
            getConnectivityManager().registerDefaultNetworkCallback(getNetworkCallback());
        } else {
            // 注册网络监听
            final NetworkRequest request = new NetworkRequest.Builder().build();
            getConnectivityManager().registerNetworkCallback(request, getNetworkCallback());
        }
    }

    private static void notifyObserver(StateListener observer, NetworkState state) {
        observer.onStateChanged(state, state != NetworkState.NONE);
    }

    private void notifyObservers(NetworkState state) {
        for (StateListener observer : observers.values()) {
            // Listeners are called directly on the main thread; from a connectivity callback
            // thread each call is posted to the main Looper instead.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                observer.onStateChanged(state, state != NetworkState.NONE);
            } else {
                getMainHandler().post(() -> notifyObserver(observer, state));
            }
        }
    }

    /**
     * 给管理类绑定Application并注册网络回调
     */
    public void init2(Application application) {
        this.applicationRef = new WeakReference<>(application);
        registerCallback();
    }

    /**
     * 给管理类添加网络状态变化监听对象
     */
    public void addObserver(Object observerObject, StateListener observer) {
        // A null owner is ignored, so its listener is never stored; a repeated owner replaces its
        // earlier listener.
        if (observerObject != null) observers.put(observerObject, observer);
        // A screen's listener is removed when the screen is destroyed.
        if (observerObject instanceof LifecycleOwner) {
            ((LifecycleOwner) observerObject).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(LifecycleOwner owner) {
                    removeObserver(owner);
                }
            });
        }
    }

    /**
     * 移除网络状态变化监听对象
     */
    public void removeObserver(Object observerObject) {
        // Removing an owner that was never added, or null, does nothing.
        if (observerObject != null) observers.remove(observerObject);
    }

}
