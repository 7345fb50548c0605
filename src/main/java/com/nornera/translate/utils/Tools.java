/*
 * getSpu builds a new SharePreferenceUtil over the same "translate" file on each call;
 * toastInBottom shows a short toast centred near the bottom.
 */
package com.nornera.translate.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class Tools {
    /**
     * The app's one preferences file.
     */
    public static SharePreferenceUtil getSpu(Context context) {
        return new SharePreferenceUtil(context, "translate");
    }

    public static void toastInBottom(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // The y offset lifts the toast 100 px above the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
        toast.show();
    }
}
