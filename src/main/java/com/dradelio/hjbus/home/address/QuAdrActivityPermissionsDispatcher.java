/*
 * Runs QuAdrActivity's getLoacation only once fine location permission is held, asking the user
 * for it first when it is missing. The activity calls getLoacationWithPermissionCheck to start,
 * and must pass its onRequestPermissionsResult callback on to onRequestPermissionsResult here,
 * which matches the request code and then either continues or reports via noLocation.
 */
package com.dradelio.hjbus.home.address;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class QuAdrActivityPermissionsDispatcher {
    /**
     * Request code that ties the system's permission result back to this request.
     */
    private static final int REQUEST_GETLOACATION = 2;

    private static final String[] PERMISSION_GETLOACATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    private QuAdrActivityPermissionsDispatcher() {
    }

    static void getLoacationWithPermissionCheck(QuAdrActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOACATION)) {
            target.getLoacation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETLOACATION, REQUEST_GETLOACATION);
        }
    }

    static void onRequestPermissionsResult(QuAdrActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETLOACATION:
                // Any granted result goes straight on to getLoacation, the same call made when
                // permission was already held.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getLoacation();
                } else {
                    // noLocation runs only when no rationale may be shown, as after a denial with
                    // "don't ask again"; otherwise nothing is called and the permission can be
                    // requested again later.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOACATION)) {
                        target.noLocation();
                    }
                }
                break;
            // Results for other request codes are ignored.
            default:
        }
    }
}
