/*
 * Runs the same fine-location permission flow for SongAdrPicActivity as the SongAdrActivity
 * dispatcher does, but uses request code 4. If the permission is held, getLoacation runs at once;
 * otherwise it is requested. When the result comes back, a grant calls getLoacation, and a denial
 * with no rationale to show calls noLocation.
 */
package com.dradelio.hjbus.home.address;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SongAdrPicActivityPermissionsDispatcher {
    private static final String[] PERMISSION_GETLOACATION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Only results with this code are acted on; other codes fall through to default.
     */
    private static final int REQUEST_GETLOACATION = 4;

    private SongAdrPicActivityPermissionsDispatcher() {
    }

    static void getLoacationWithPermissionCheck(SongAdrPicActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOACATION)) {
            target.getLoacation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETLOACATION, REQUEST_GETLOACATION);
        }
    }

    static void onRequestPermissionsResult(SongAdrPicActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETLOACATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getLoacation();
                } else {
                    // A denial for which no rationale is shown, as after "don't ask again", calls
                    // noLocation; other denials are ignored.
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
