// Stand-in for the Nammu permission library's Nammu (served by no registry): only the members the app
// calls. It asks Android for the permission and answers through the callback.
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions with callbacks. The activity that asked must forward its
 * {@code onRequestPermissionsResult} to {@link #onRequestPermissionsResult}.
 */
public final class Nammu {

    private static Context context;
    private static final SparseArray<PermissionCallback> callbacks = new SparseArray<>();
    private static int nextRequestCode = 0x4E00;

    private Nammu() {
    }

    public static void init(Context context) {
        Nammu.context = context.getApplicationContext();
    }

    /** Answers at once when the permission is held; else asks through the activity. */
    public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.permissionGranted();
            return;
        }
        int requestCode = nextRequestCode++;
        callbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /** Calls back the asker of this request; results of other requests are left alone. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        callbacks.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.permissionGranted();
        } else {
            callback.permissionRefused();
        }
    }
}
