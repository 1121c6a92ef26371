/*
 * Runs the fine-location permission flow for SongAdrActivity. getLoacationWithPermissionCheck
 * calls getLoacation if the permission is held, or otherwise requests it under code 3. The
 * activity forwards permission results here: a grant calls getLoacation, and a denial with no
 * rationale to show calls noLocation.
 */
package com.dradelio.hjbus.home.address;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SongAdrActivityPermissionsDispatcher {
    private static final String[] PERMISSION_GETLOACATION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Only results with this code are handled; other codes fall through to default.
     */
    private static final int REQUEST_GETLOACATION = 3;

    private SongAdrActivityPermissionsDispatcher() {
    }

    static void getLoacationWithPermissionCheck(SongAdrActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOACATION)) {
            target.getLoacation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETLOACATION, REQUEST_GETLOACATION);
        }
    }

    static void onRequestPermissionsResult(SongAdrActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETLOACATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getLoacation();
                } else {
                    // A denial for which the system shows no rationale, as after "don't ask
                    // again", opens the settings dialog; other denials do nothing.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOACATION)) {
                        target.noLocation();
                    }
                }
                break;
            default:
                break;
        }
    }
}
