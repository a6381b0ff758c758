package bhushan.pardeshi30.constants;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;

/**
 * @class_name : AppUtils
 * @desc : it contains common functionality required pages
 */
public class AppUtils {

    // getting folder to save photo taken by user
    public static File imageDir = new File(Environment
            .getExternalStorageDirectory() + "/MatchApp/Images");


    /**
     * @param sMsg    it is message to show on toast
     * @param context it is being used to provide context to show toast
     */
    public static void showToast(String sMsg, Context context) {
        Toast toast = Toast.makeText(context, sMsg, Toast.LENGTH_LONG);
        // The toast sits at the bottom of the screen, raised 100 pixels.
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.show();
    }

    /**
     * @return if app is running on marshmallow(API 23) or later versions of platform then it wil return true
     */
    public static boolean isMarshmallowOrLater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return true if network available
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean netOn = false;

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only connected networks whose type name is WIFI or MOBILE count, in any letter case.
        // Other types are ignored, and an empty array gives false.
        NetworkInfo[] networks = connMgr.getAllNetworkInfo();

        boolean wifiCon = false, mobcon = false;
        for (NetworkInfo info : networks) {
            if (info.getTypeName().equalsIgnoreCase("WIFI")) {
                if (info.isConnected()) {
                    wifiCon = true;
                }
            }
            if (info.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (info.isConnected()) {
                    mobcon = true;
                }
            }
        }
        if (wifiCon || mobcon) {
            netOn = true;
        }
        Log.i("isNetworkAvailable", ":" + netOn);
        return netOn;
    }

    /**
     * @param context to take context
     * @param permission to check is permission granted
     * @return true if permission has been granted
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean result = true;
        if (isMarshmallowOrLater()) {
            // checkSelfPermission only exists from API 23, so it is called behind this guard.
            // Older platforms always report true.
            result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }
}
