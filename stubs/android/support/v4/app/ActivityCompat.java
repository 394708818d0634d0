// Stand-in for the Android Support Library's ActivityCompat, which no reachable registry serves.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

/**
 * Calls the API 23 methods directly, unlike the support library, which also handles older API
 * levels.
 */
public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
