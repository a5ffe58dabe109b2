/*
 * Checks and requests the camera permission for a CateListSelectFragment, and starts the
 * fragment's capture scan once the permission is held. requestCameraPermission either launches the
 * scan at once or asks the system, using request code 8. onCameraPermissionResult takes the
 * fragment's permission result and acts only on that same code. It then starts the scan, asks
 * again or shows a permission dialog.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.Manifest;
import android.os.Build;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.PermissionDialog;

import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {
	/**
	 * The single permission array used for every check, request and rationale query, so all three
	 * always agree.
	 */
	private static final String[] cameraPermissions = {
			Manifest.permission.CAMERA
	};

	static void requestCameraPermission(
			CateListSelectFragment fragment) {
		if(PermissionUtils.hasSelfPermissions(fragment.getActivity(),cameraPermissions)){
			fragment.launchCaptureScan();
		}else {
			// Code 8 must match the case in onCameraPermissionResult, or the result is ignored.
			fragment.requestPermissions(
					cameraPermissions,
					8);
		}
	}

	static void onCameraPermissionResult(
			final CateListSelectFragment fragment,
			int permCode,
			int[] grantResults){
		switch (permCode){
			case 8:
				// When the app targets below API 23 and the permission is still missing, the grant
				// results are not read; the fragment's request method is called again instead.
				if(
						PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < Build.VERSION_CODES.M &&
								!PermissionUtils.hasSelfPermissions(
										fragment.getActivity(),cameraPermissions)
						){
					fragment.requestCameraPermission();
				}else {
					if(!PermissionUtils.verifyPermissions(grantResults)){
						// After a denial with no rationale to show, a dialog with the camera
						// permission string is shown instead of prompting again.
						if(!PermissionUtils
								.shouldShowRequestPermissionRationale(
										fragment.getActivity(),
										cameraPermissions)
								){
							PermissionDialog
									.showPermissionDialog(
											fragment.getActivity(),
											R.string.string_permission_camera);
						}else {
							fragment.requestCameraPermission();
						}
					}else {
						fragment.launchCaptureScan();
					}
				}

				break;
		}
	}
}
