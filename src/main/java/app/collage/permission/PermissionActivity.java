package app.collage.permission;

import android.content.pm.PackageManager;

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
            // arrays, as from a cancelled request, count as denied, with no permission name.
            onPermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions.length > 0 ? permissions[0] : null);
        }
    }

    public void onPermissionResult(boolean granted, String permission) {
    }
}
