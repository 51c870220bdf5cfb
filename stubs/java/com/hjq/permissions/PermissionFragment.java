// Stand-in for the com.hjq.permissions request screen: a headless fragment that asks, waits for the answer, then reports.
package com.hjq.permissions;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment {
    private static final int REQUEST = 1025;

    private List<String> permissions;
    private OnPermissionCallback callback;

    void setRequest(List<String> permissions, OnPermissionCallback callback) {
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            // recreated without its request: nothing to report
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissions.contains(XXPermissions.MANAGE)
                && !XXPermissions.isGranted(requireContext(), XXPermissions.MANAGE)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + requireContext().getPackageName()));
            startActivityForResult(intent, REQUEST);
            return;
        }
        List<String> ask = new ArrayList<>();
        for (String p : permissions) {
            if (XXPermissions.MANAGE.equals(p)) {
                ask.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                ask.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                ask.add(p);
            }
        }
        requestPermissions(ask.toArray(new String[0]), REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST) {
            report();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
        super.onRequestPermissionsResult(requestCode, asked, results);
        if (requestCode == REQUEST) {
            report();
        }
    }

    private void report() {
        List<String> granted = XXPermissions.granted(requireContext(), permissions);
        OnPermissionCallback cb = callback;
        finish();
        // The callback hears only through onGranted, even when the granted list is empty, with all
        // false when any permission is missing; the library also reports the refused permissions
        // through onDenied, which is never called here.
        cb.onGranted(granted, granted.size() == permissions.size());
    }

    private void finish() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
