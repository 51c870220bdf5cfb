// Stand-in for com.hjq.permissions.XXPermissions: asks the platform for permissions and reports the outcome to OnPermissionCallback.
package com.hjq.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class XXPermissions {
    static final String MANAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private final Context context;
    private final ArrayList<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    /**
     * No checks are made on the request here, while the library in debuggable builds throws when a
     * requested permission is not declared in the manifest.
     */
    public void request(OnPermissionCallback callback) {
        if (granted(context, permissions).size() == permissions.size()) {
            callback.onGranted(permissions, true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.setRequest(permissions, callback);
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
    }

    static boolean isGranted(Context context, String permission) {
        if (MANAGE.equals(permission)) {
            // granted through its settings screen from API 30; before that it stands for the storage permissions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager();
            }
            return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    static List<String> granted(Context context, List<String> permissions) {
        List<String> result = new ArrayList<>();
        for (String p : permissions) {
            if (isGranted(context, p)) {
                result.add(p);
            }
        }
        return result;
    }
}
