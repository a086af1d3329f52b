package com.torvavel.fitness.plugin;

import android.app.Dialog;

public class PluginBaseDialog extends Dialog {

    /**
     * Takes no Context; Dialog receives null as its context.
     */
    protected PluginBaseDialog() {
        super(null);
    }
}
