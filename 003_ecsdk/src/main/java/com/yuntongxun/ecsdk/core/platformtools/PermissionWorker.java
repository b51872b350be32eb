/*
 * Three independent manifest checks, normal permissions, media permissions and the ECClientService
 * declaration. Each check fetches this app's PackageInfo with the flag that fills the array it
 * needs. The checks keep no state, and a PackageManager lookup failure comes through as
 * NameNotFoundException.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.core.debug.ECLogger;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 初始化前检查应用的 AndroidManifest.xml: SDK 需要的权限是否声明, ECClientService 是否正确声明.
 * 只比较清单中的声明, 不检查运行时授权. 检查失败时抛出 RuntimeException, 说明缺少什么.
 */
public final class PermissionWorker {

	private static final String TAG = ECLogger.getLogger(PermissionWorker.class);

	/**
	 * The permissions required by checkNormalPermission, compared exactly against the names in the
	 * manifest.
	 */
	private static final String[] NORMAL_PERMISSIONS = new String[] {
			Manifest.permission.INTERNET,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.WAKE_LOCK
	};

	/**
	 * The base list for checkMediaPermission; CAMERA is added only for video.
	 */
	private static final String[] AUDIO_PERMISSIONS = new String[] {
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.MODIFY_AUDIO_SETTINGS
	};

	private PermissionWorker() {
	}

	/**
	 * The flags decide which PackageInfo arrays are filled: GET_PERMISSIONS fills
	 * requestedPermissions and GET_SERVICES fills services.
	 */
	private static PackageInfo getPackageInfo(Context context, int flags)
			throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
	}

	private static void checkDeclared(Context context, List<String> required)
			throws PackageManager.NameNotFoundException {
		PackageInfo info = getPackageInfo(context, PackageManager.GET_PERMISSIONS);
		// An app that requests no permissions has a null array here; an empty list is used
		// instead, so every required permission is reported as missing.
		List<String> declared = info.requestedPermissions == null
				? new LinkedList<String>() : Arrays.asList(info.requestedPermissions);
		// Collects every missing name, each with a leading space, so one exception lists them all,
		// for example " android.permission.CAMERA android.permission.RECORD_AUDIO".
		StringBuilder missing = new StringBuilder();
		for (String p : required) {
			if (!declared.contains(p)) {
				missing.append(' ').append(p);
			}
		}
		if (missing.length() > 0) {
			throw new RuntimeException("Your app is missing the following required permissions:"
					+ missing);
		}
	}

	public static void checkNormalPermission(Context context)
			throws PackageManager.NameNotFoundException {
		checkDeclared(context, Arrays.asList(NORMAL_PERMISSIONS));
	}

	/**
	 * Audio permissions, plus CAMERA when video is supported.
	 */
	public static void checkMediaPermission(Context context, boolean video)
			throws PackageManager.NameNotFoundException {
		// The list is copied into a LinkedList because Arrays.asList is fixed-size and add would
		// throw UnsupportedOperationException.
		List<String> required = new LinkedList<String>(Arrays.asList(AUDIO_PERMISSIONS));
		if (video) {
			required.add(Manifest.permission.CAMERA);
		}
		checkDeclared(context, required);
	}

	/**
	 * ECClientService must be declared, and not exported.
	 */
	public static void checkServiceAttribute(Context context)
			throws PackageManager.NameNotFoundException {
		PackageInfo info = getPackageInfo(context, PackageManager.GET_SERVICES);
		if (info.services != null) {
			for (ServiceInfo service : info.services) {
				// Matches on the fully qualified class name, which is what ServiceInfo.name holds.
				if (ECClientService.class.getName().equals(service.name)) {
					if (service.exported) {
						throw new RuntimeException("ECClientService is exported.  You must add "
								+ "android:exported=\"false\" to the <service> declaration in AndroidManifest.xml");
					}
					// The first matching declaration decides the result, and the loop stops there.
					return;
				}
				ECLogger.d(TAG, "service.name " + service.name);
			}
		}
		// Reached when the app declares no services or none of them matches.
		throw new RuntimeException(ECClientService.class.getName()
				+ " is not declared in AndroidManifest.xml");
	}
}
