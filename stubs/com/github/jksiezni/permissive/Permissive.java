/*
 * Requests the whole list with code 0 when any permission is missing; only when none is missing
 * does it call the listener.
 */
package com.github.jksiezni.permissive;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/** Small replacement for Permissive: asks Android for missing permissions, or tells the listener all are granted. */
public class Permissive {
    public static class Request {
        private final String[] permissions;
        private PermissionsGrantedListener listener;

        public Request(String... permissions) {
            this.permissions = permissions;
        }

        public Request whenPermissionsGranted(PermissionsGrantedListener listener) {
            this.listener = listener;
            return this;
        }

        public void execute(Activity activity) {
            for (String permission : permissions)
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, permissions, 0);
                    return;
                }
            listener.onPermissionsGranted(permissions);
        }
    }
}
