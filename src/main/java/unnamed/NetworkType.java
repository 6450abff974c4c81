/*
 * Kinds of connection; getInstance returns the current one rather than a shared object. It asks
 * ConnectivityManager for the active network and answers NONE when there is none or it is not
 * connected. Wi-Fi, mobile and Ethernet map to their own constants, and every other type maps to
 * OTHER.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型
 */
public enum NetworkType {
    NONE, WIFI, MOBILE, ETHERNET, OTHER;

    public static NetworkType getInstance() {
        try {
            ConnectivityManager manager = (ConnectivityManager) SdkConfig.getInstance().getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NONE;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    return MOBILE;
                case ConnectivityManager.TYPE_ETHERNET:
                    return ETHERNET;
                default:
                    return OTHER;
            }
        } catch (Exception e) {
            // Any failure, such as a missing context or permission, counts as no network.
            return NONE;
        }
    }
}
