/*
 * Activity base whose getView finds a child view by numeric id, or by an id name resolved through
 * ViewUtil.getIdRs, and casts it to the caller's type.
 */
package com.rentario.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentario.utils.ViewUtil;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public <T extends View> T getView(int resId){
		return (T)findViewById(resId);
	}

	public <T extends View> T getView(String idStr){
		int resId = ViewUtil.getIdRs(this, idStr);
		return (T)findViewById(resId);
	}
}
