/*
 * Takes a snapshot of the device's build fields and the current display size; nothing updates it
 * afterwards.
 */
package main.model;

import android.os.Build;
import android.util.DisplayMetrics;

import main.MainActivity;

/**
 * 设备信息 for the game: brand, model, Android version and screen size in pixels
 */
public class DeviceInfo {
    public String brand;
    public String model;
    public String androidVersion;
    public int screenWidth;
    public int screenHeight;

    public static DeviceInfo deviceInfo(MainActivity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.brand = Build.BRAND;
        deviceInfo.model = Build.MODEL;
        deviceInfo.androidVersion = Build.VERSION.RELEASE;
        // Read from the resources' display metrics at call time, so width and height swap with
        // orientation: a call in portrait and one in landscape give different values.
        deviceInfo.screenWidth = metrics.widthPixels;
        deviceInfo.screenHeight = metrics.heightPixels;
        return deviceInfo;
    }
}
