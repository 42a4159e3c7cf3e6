/*
 * Builds a multi-line debug text from the SDK session (SDK version, source info, app id and app
 * key) and the host package's name and version, then shows it as a short toast. It is reached from
 * the logout dialog's hidden header tap sequence. The version lines and source lines are left out
 * when their lookups return null.
 */
package com.rentario.moduel.logout;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.rentario.local.SdkSession;
import com.rentario.moduel.init.SourceInfo;
import com.rentario.ui.widget.WHToast;

public class EggHelper {
	public static void showMsg(Context ctx) {
		StringBuilder sb = new StringBuilder();
		SdkSession sdk = SdkSession.getInstance();
		sb.append("sdk版本:" + sdk.getSdkVersion());
		sb.append("\n游戏包名:" + ctx.getPackageName());
		PackageInfo info = getPackageInfo(ctx);
		if (info != null) {
			sb.append("\n游戏版本Name:" + info.versionName);
			sb.append("\n游戏版本Code:" + info.versionCode);
		}
		SourceInfo source = sdk.getSourceInfoEntry();
		if (source != null) {
			sb.append("\nSourceId:" + source.sourceId);
			sb.append("\nUserId:" + source.userId);
			sb.append("\nSourceVersion:" + source.version);
		}
		sb.append("\nAppId:" + sdk.getAppId());
		sb.append("\nAppKey:" + sdk.getAppKey());
		WHToast.show(ctx, sb.toString());
	}

	/**
	 * 获取项目APK包文件信息
	 */
	private static PackageInfo getPackageInfo(Context ctx) {
		// Stays null when the package lookup throws, which makes showMsg skip both version lines.
		PackageInfo pInfo = null;
		try {
			PackageManager pManager = ctx.getPackageManager();
			pInfo = pManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			return pInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pInfo;
	}
}
