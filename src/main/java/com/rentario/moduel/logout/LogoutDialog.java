/*
 * Shows the logout confirmation dialog, built from named style, layout and id resources, and
 * routes clicks on its three views. Exiting logs the user out and reports success to the caller,
 * the second button only closes the dialog, and rapid taps on the header open the debug info
 * toast. showDialog must run before any click or dismiss handling, since it creates the dialog and
 * looks up the views.
 */
package com.rentario.moduel.logout;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.rentario.http.IRequestListener;
import com.rentario.utils.ViewUtil;

public class LogoutDialog implements View.OnClickListener {
	private Activity activity;
	private IRequestListener<String> listener;
	private AlertDialog dialog;
	private View header;
	private Button exitGame, downApp;
	private long[] eggHits;

	public LogoutDialog(Activity activity, IRequestListener<String> listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * 隐藏
	 */
	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}

	public void showDialog() {
		dialog = new AlertDialog.Builder(activity, ViewUtil.getStyleRs(activity, "ch_base_style")).create();
		dialog.show();
		View view = LayoutInflater.from(activity).inflate(ViewUtil.getLayoutRs(activity, "ch_dialog_logout"), null);
		dialog.setContentView(view);
		initView(view);
		setOnClick();
	}

	private void initView(View view) {
		header = ViewUtil.getView(view, ViewUtil.getIdRs(activity, "ch_dialog_logout_header"));
		exitGame = ViewUtil.getView(view, ViewUtil.getIdRs(activity, "ch_dialog_logout_continue_exit"));
		downApp = ViewUtil.getView(view, ViewUtil.getIdRs(activity, "ch_dialog_logout_down_app"));
	}

	private void setOnClick() {
		exitGame.setOnClickListener(this);
		downApp.setOnClickListener(this);
		header.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if (v == exitGame) {
			dismiss();
			// The logout result is not awaited (null callback), so the listener gets success
			// whether or not the server request succeeds.
			LogoutRequestApi.logout(activity, null);
			if (listener != null) {
				listener.success(null);// 如果不成功依然成功
			}

		} else if (v == downApp) {
			dialog.dismiss();
		} else if (v == header) {
			handleEgg();
		}

	}

	/**
	 * Keeps the uptimes of the last five header taps. After the shift, slot 0 holds the tap four
	 * before this one, so five taps within 800 ms (for example at 1000, 1150, 1300, 1450 and 1700)
	 * show the info and reset the history.
	 */
	private void handleEgg() {
		try {
			if (eggHits == null) {
				eggHits = new long[5];
			}
			// 将所有元素向左移一位
			System.arraycopy(eggHits, 1, eggHits, 0, eggHits.length - 1);
			// 更新数组的第五个位置,保留当前点击的时间
			eggHits[eggHits.length - 1] = SystemClock.uptimeMillis();
			if (eggHits[0] >= SystemClock.uptimeMillis() - 800) {
				eggHits = null;
				EggHelper.showMsg(activity);
			}
		} catch (Exception e) {
		}
	}
}
