/*
 * Runs the activity's getLoacation only when fine location permission is held, and otherwise asks
 * for it with request code 0. The activity passes the permission result back here; a grant starts
 * location and a denial may show the settings dialog.
 */
package com.dradelio.hjbus.home.marqueeView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CityNoticeListActivityPermissionsDispatcher {

    private static final int REQUEST_GETLOACATION = 0;

    private static final String[] PERMISSION_GETLOACATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

  private CityNoticeListActivityPermissionsDispatcher() {
  }

  static void getLoacationWithPermissionCheck(@NonNull CityNoticeListActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOACATION)) {
      target.getLoacation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOACATION, REQUEST_GETLOACATION);
    }
  }

  static void onRequestPermissionsResult(@NonNull CityNoticeListActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETLOACATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getLoacation();
        } else {
          // A denial shows the settings dialog only when the system reports that no rationale
          // should be shown; otherwise nothing follows.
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
