// Stand-in for the BLE utilities of kshoji's BLE-MIDI driver fork (jp.kshoji.blemidi.f.b, shipped
// with obfuscated names), not served. The checks ask the system as the driver does; the last
// connected device address is kept in the app's SharedPreferences.
package jp.kshoji.blemidi.f;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class b {
    private static final String PREFS_NAME = "ble_midi";
    private static final String KEY_CONNECTED_ADDRESS = "connected_address";

    private b() {
    }

    /**
     * True when the device has BLE and Bluetooth is on.
     */
    public static boolean canScanBleDevice(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && isBluetoothEnabled(context);
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        try {
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static void saveConnectedBleDevice(Context context, String deviceAddress) {
        prefs(context).edit().putString(KEY_CONNECTED_ADDRESS, deviceAddress).apply();
    }

    /**
     * Null when no device was saved.
     */
    public static String getSavedConnectedAddress(Context context) {
        return prefs(context).getString(KEY_CONNECTED_ADDRESS, null);
    }

    public static void clearSavedConnectedBleDevice(Context context) {
        prefs(context).edit().remove(KEY_CONNECTED_ADDRESS).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
