/*
 * Shows short toasts through one cached Toast, so a new message replaces the text of the one on
 * screen instead of queueing behind it.
 */
package com.torvavel.fitness.device;

import android.content.Context;
import android.widget.Toast;

public class Toaster {

    private static Toast toast;

    public static void showToast(Context context, String msg) {
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * msgRes must be a string resource id; an unknown id makes getString throw
     * Resources.NotFoundException.
     */
    public static void showToastRes(Context context, int msgRes) {
        String msg = context.getResources().getString(msgRes);
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    private static void showToastWithDuration(Context context, String msg, int duration) {
        // The first call creates the toast with its duration, and later calls change only the
        // text, so the first duration is kept.
        if (toast == null) {
            // The cached Toast keeps the application context, so no screen is held by it.
            toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
