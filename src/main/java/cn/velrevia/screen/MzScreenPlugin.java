/*
 * A Cordova plugin that dims or restores the host activity's window brightness when JavaScript
 * calls its "lock" or "unlock" action. Each execute call first asks for runtime permissions, then
 * posts the window change to the UI thread, which reports success through the callback.
 */
package cn.velrevia.screen;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class MzScreenPlugin extends CordovaPlugin {

    private static String TAG = "MzScreenPlugin";


    @Override
    public boolean execute(final String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {

        // This runs before the action is matched, so the permission prompt can appear on any call.
        requestPermissions();
        boolean result = true;
        try {
            Log.i(TAG, "action:" + action);
            if ("lock".equals(action)) {
                // Window attributes are changed on the UI thread. The surrounding try only covers
                // posting this lambda, not the work done inside it.
                cordova.getActivity().runOnUiThread(() -> {
                    Window window = cordova.getActivity().getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // Zero sets this window's brightness to its darkest level. The setAttributes
                    // call applies the changed params.
                    lp.screenBrightness = 0.0f;
                    window.setAttributes(lp);
                    callbackContext.success();
                });
            } else if ("unlock".equals(action)) {
                cordova.getActivity().runOnUiThread(() -> {
                    Window window = cordova.getActivity().getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // A negative value removes the override, so the system brightness applies
                    // again. The keep-screen-on flag added above is not cleared by lock.
                    lp.screenBrightness = -1f;
                    window.setAttributes(lp);
                    callbackContext.success();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            callbackContext.error(e.getMessage());
        }
        return result;
    }

    /**
     * android 6.0 动态获取权限
     */
    private void requestPermissions() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only the write-storage grant is checked. If it is missing, all four permissions
                // are requested together.
                if (ActivityCompat.checkSelfPermission(cordova.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(cordova.getActivity(),
                            new String[]{Manifest.permission.WAKE_LOCK,
                                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 16);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
