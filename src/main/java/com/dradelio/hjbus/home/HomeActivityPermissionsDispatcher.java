/*
 * Gates the activity's location fetch behind the fine location permission.
 * getLoacationWithPermissionCheck calls target.getLoacation() at once when the permission is held,
 * otherwise asks the system with request code 1; the activity must forward its permission result
 * to onRequestPermissionsResult, which calls getLoacation() when granted.
 */
package com.dradelio.hjbus.home;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ConstantConditions")
 final class HomeActivityPermissionsDispatcher {


    private HomeActivityPermissionsDispatcher() {
    }

    private static final int REQUEST_GETLOACATION = 1;


    private static final String[] PERMISSION_GETLOACATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    static void getLoacationWithPermissionCheck(HomeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOACATION)) {
            target.getLoacation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETLOACATION, REQUEST_GETLOACATION);
        }
    }


    static void onRequestPermissionsResult(HomeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETLOACATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getLoacation();
                } else {
                    // On denial, noLocation() runs only when the system reports that no rationale
                    // should be shown; otherwise nothing is called.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target,
                            PERMISSION_GETLOACATION)) {
                        target.noLocation();
                    }
                }
                break;
            default:
                break;
        }
    }
}
