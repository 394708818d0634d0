/*
 * Runs a Cordova screen plugin inside a Robolectric activity and checks what its actions do to the
 * window's layout attributes. setUp builds a fresh activity, web view and plugin manager for each
 * test and registers the plugin under the service name that exec calls. exec invokes an action
 * with an empty argument list and returns the window attributes that result.
 */
package cn.velrevia.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.view.WindowManager.LayoutParams;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MzScreenPluginTest {

    private Activity activity;
    private PluginManager pluginManager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The web view must be initialised before its plugin manager can be fetched and given the
        // service.
        CordovaWebViewImpl webView = new CordovaWebViewImpl(new SystemWebViewEngine(activity, new CordovaPreferences()));
        webView.init(new CordovaInterfaceImpl(activity));
        pluginManager = webView.getPluginManager();
        pluginManager.addService("MzScreenPlugin", MzScreenPlugin.class.getName());
    }

    private LayoutParams exec(String action) {
        pluginManager.exec("MzScreenPlugin", action, "MzScreenPlugin1", "[]");
        return activity.getWindow().getAttributes();
    }

    @Test
    public void lockSetsBrightnessToZero() {
        assertEquals(0f, exec("lock").screenBrightness, 0f);
    }

    @Test
    public void unlockRestoresSystemBrightnessAndKeepsScreenOn() {
        exec("lock");
        LayoutParams lp = exec("unlock");
        // A brightness of -1 tells the window to follow the system brightness again, replacing the
        // zero that lock set.
        assertEquals(-1f, lp.screenBrightness, 0f);
        // Masking the flags lets other window flags be set without affecting this check.
        assertNotEquals(0, lp.flags & LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void callAsksForPermissionsWhileStorageIsNotGranted() {
        exec("lock");
        // The activity shadow records the latest permission request; the test expects request code
        // 16 and these four permissions in this exact order.
        assertEquals(16, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{permission.WAKE_LOCK, permission.CAMERA,
                permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
