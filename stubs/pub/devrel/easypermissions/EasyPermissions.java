// Stand-in for the EasyPermissions library: checks runtime permissions, asks for them, and once all
// that were asked for are granted calls the receiver's methods marked @AfterPermissionGranted with
// the request's code.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

public final class EasyPermissions {

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions under requestCode. */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        // The rationale is ignored here. The library first shows it in a dialog when the system
        // says a rationale should be shown.
        activity.requestPermissions(perms, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object receiver) {
        if (permissions.length == 0) {
            return;
        }
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            AfterPermissionGranted after = method.getAnnotation(AfterPermissionGranted.class);
            if (after != null && after.value() == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
