/*
 * Base for dialogs whose layout and view ids are given as resource names. showDialog builds a
 * non-cancelable AlertDialog with the named style and shows it. It then sets the window flags and
 * size, inflates the subclass's layout by name and calls initView, where findView resolves ids by
 * name against that layout.
 */
package com.rentario.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.rentario.utils.ViewUtil;

public abstract class BaseDialog {
	
	protected Activity activity;
	protected AlertDialog dialog;
	/**
	 * Set only by showDialog, as is dialog, so findView, dismissDialog and hideDialog depend on
	 * showDialog having run first.
	 */
	private View view;

	public BaseDialog(Activity activity) {
		this.activity = activity;
	}
	
	public void showDialog(){
		dialog = new AlertDialog.Builder(activity, ViewUtil.getStyleRs(activity, "ch_base_style")).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		view = LayoutInflater.from(activity).inflate(ViewUtil.getLayoutRs(activity, getLayoutId()), null);
		window.setContentView(view);
		initView();
	}

	public void dismissDialog(){
		dialog.dismiss();
	}
	
	public void hideDialog(){
		dialog.hide();
	}

	public <T extends View> T findView(String id){
		return ViewUtil.getView(view, ViewUtil.getIdRs(activity, id));
	}

	public abstract String getLayoutId();
	public abstract void initView();
}
