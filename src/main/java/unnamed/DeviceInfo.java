/*
 * Collects device identifiers and traits from Android APIs, taking the context from SdkConfig.
 * Getters that use system services catch every exception and return an empty string, so callers
 * get a string instead of an exception. getAndroidId and the Build getters pass the platform
 * values through.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class DeviceInfo {

    public static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    public Context context() {
        return SdkConfig.getInstance().getContext();
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getBrand() { return Build.BRAND; }

    public String getModel() { return Build.MODEL; }

    /** 运营商名称 */
    public String getCarrier() {
        try {
            // getNetworkOperatorName names the operator of the registered network; with no SIM
            // card or no service it can be empty.
            TelephonyManager manager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    /** Needs READ_PHONE_STATE; "" without it. */
    public String getImei() {
        try {
            // The permission is checked before getImei is called, so without it the method returns
            // an empty string and never reaches getImei.
            if (!isPhoneStateGranted()) {
                return "";
            }
            TelephonyManager manager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public String getMac() {
        try {
            // The WifiManager is taken from the application context, and a null MAC address
            // becomes an empty string.
            WifiManager manager = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = manager.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isEmulator() {
        // Any one match is enough, for example a FINGERPRINT starting with generic, a MODEL
        // containing Emulator, or HARDWARE goldfish or ranchu.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    public boolean isPhoneStateGranted() {
        // Uses Context.checkSelfPermission, which exists from API 23 on.
        return context().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
