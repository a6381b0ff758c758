/*
 * Holds five Android manifest permission names as static string fields, so code can pass names
 * such as the camera permission to checks like AppUtils.hasPermission by field.
 */
package bhushan.pardeshi30.constants;

import android.Manifest;

public class PermissionConstants
{
    // Permission names
    public static String callPhonePermission = Manifest.permission.CALL_PHONE;
    public static String readPhoneStatePermission = Manifest.permission.READ_PHONE_STATE;
    public static String cameraPermission = Manifest.permission.CAMERA;
    public static String writeExternalStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static String readExternalStoragePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
}
