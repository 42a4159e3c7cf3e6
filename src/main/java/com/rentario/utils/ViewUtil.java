package com.rentario.utils;

import android.content.Context;
import android.view.View;

/**
 * Looks resources up by name in the app's package, so the SDK's code needs no R class.
 */
public class ViewUtil {

    public static int getIdRs(Context context, String name) {
        return getRs(context, name, "id");
    }

    public static int getLayoutRs(Context context, String name) {
        return getRs(context, name, "layout");
    }

    public static int getStyleRs(Context context, String name) {
        return getRs(context, name, "style");
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    private static int getRs(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
