/*
 * Shows at most one loading spinner at a time through a static instance. start creates and shows a
 * dialog only when none is held, and stop or dismiss clears the reference so the next start builds
 * a new one.
 */
package com.rentario.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.rentario.utils.LogUtil;
import com.rentario.utils.ViewUtil;

public class LoadingDialog extends AlertDialog {
	private static LoadingDialog loadingDialog;
	private boolean canCancel;

	public LoadingDialog(Context context, String message) {
		// The message argument is ignored, as is setMessage below; the dialog shows only its
		// layout.
		super(context, ViewUtil.getStyleRs(context, "ch_no_bg_style"));
	}

	public LoadingDialog(Context context, boolean canCancel) {
		this(context, "");
		this.canCancel = canCancel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ViewUtil.getLayoutRs(getContext(), "wh_dialog_loading"));
		// canCancel is applied here because onCreate runs on the first show(), after the field is
		// set. The one-argument start leaves it false, so that spinner cannot be cancelled.
		setCanceledOnTouchOutside(canCancel);
		setCancelable(canCancel);
	}

	@Override
	public void setMessage(CharSequence message) {
	}

	@Override
	public void dismiss() {
		super.dismiss();
		loadingDialog = null;
	}

	/**
	 * 开始加载
	 */
	public static void start(Context context) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context, "");
			loadingDialog.show();
		}
	}

	public static void start(Context context, boolean canCancel) {
		if (loadingDialog == null) {
			try {
				loadingDialog = new LoadingDialog(context, canCancel);
				loadingDialog.show();
			} catch (Exception e) {
				LogUtil.errorLog("LoadingDialog start:" + e.getMessage());
			}
		}
	}

	/**
	 * 结束加载
	 */
	public static void stop() {
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				LogUtil.errorLog("LoadingDialog stop:" + e.getMessage());
			}
			loadingDialog = null;
		}
	}
}
