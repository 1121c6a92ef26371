/*
 * Gates the activity's location lookup behind the fine location permission: getLoacation runs at
 * once if it is held, otherwise the system prompt is shown and the result handler either starts
 * the lookup or opens the settings dialog.
 */
package com.dradelio.hjbus.team.team_sort;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class TeamSortActivityPermissionsDispatcher {
    /**
     * Request code that links the prompt to the matching case in onRequestPermissionsResult.
     */
    private static final int REQUEST_GETLOACATION = 5;

    private static final String[] PERMISSION_GETLOACATION = new String[] {Manifest.permission.ACCESS_FINE_LOCATION};

    private TeamSortActivityPermissionsDispatcher() {
    }

    static void getLoacationWithPermissionCheck(TeamSortActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOACATION)) {
            target.getLoacation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETLOACATION, REQUEST_GETLOACATION);
        }
    }

    static void onRequestPermissionsResult(TeamSortActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETLOACATION:
                // Every requested permission must be granted for the lookup to start.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getLoacation();
                } else {
                    // After a denial, a rationale is not offered once the user has chosen not to
                    // be asked again, so only that case sends them to the settings dialog;
                    // otherwise nothing happens.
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
