/*
 * Takes a snapshot of the app's package name, version name and version code from the package
 * manager, for the game.
 */
package main.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import main.MainActivity;

/**
 * 客户端信息 for the game: the app's package, version name and code
 */
public class ClientInfo {
    public String packageName;
    public String versionName;
    public int versionCode;

    public static ClientInfo clientInfo(MainActivity activity) throws PackageManager.NameNotFoundException {
        // Flags 0 asks for no extra sections. The app's own package is installed, but callers must
        // still declare or handle the checked exception.
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.packageName = info.packageName;
        clientInfo.versionName = info.versionName;
        clientInfo.versionCode = info.versionCode;
        return clientInfo;
    }
}
