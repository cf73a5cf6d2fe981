package app.collage.permission;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Forwards the result of permission request 52 to onPermissionResult, which subclasses override;
 * this base version does nothing.
 */
public class PermissionActivity extends AppCompatActivity {
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are dropped.
        if (requestCode == 52) {
            // Only the first permission is reported. A grant result of 0 equals
            // PackageManager.PERMISSION_GRANTED, so any other value counts as denied. Empty
            // arrays, as from a cancelled request, throw here.
            onPermissionResult(grantResults[0] == 0, permissions[0]);
        }
    }

    public void onPermissionResult(boolean granted, String permission) {
    }
}
