/*
 * Shows a message as a short toast using the given context.
 */
package com.rentario.ui.widget;

import android.content.Context;
import android.widget.Toast;

public class WHToast {

	public static void show(Context ctx, String message) {
		Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
	}
}
