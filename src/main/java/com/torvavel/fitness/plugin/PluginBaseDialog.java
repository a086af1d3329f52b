/*
 * Dialog subclass whose protected constructor only passes the context through.
 */
package com.torvavel.fitness.plugin;

import android.app.Dialog;
import android.content.Context;

public class PluginBaseDialog extends Dialog {

    protected PluginBaseDialog(Context context) {
        super(context);
    }
}
