/*
 * Shows a themed dialog from a fixed layout with OK and cancel buttons, and forwards each tap,
 * with the created dialog, to a SnoozeListener's onConfirm or onCancel. The constructor sets the
 * layout; show() creates the dialog and only then binds both buttons to onClick. Neither button
 * closes the dialog here, and with no callback set a tap does nothing.
 */
package com.torvavel.fitness.plugin;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.torvavel.fitness.plugin.alarm.SnoozeListener;
import com.torvavel.fitness.workout.R;

public class PermissionDialog extends AlertDialog.Builder implements View.OnClickListener {

    private AlertDialog dialog;

    /**
     * Read at tap time, so it may be set before or after show().
     */
    private SnoozeListener callback;

    private Context context = null;

    public PermissionDialog(Context context){
        super(context, R.style.dialog);
        this.context = context;
        initLayout();
    }

    private void initDialog(){
        bindButtons();
    }

    /**
     * Buttons are found through the dialog, so this runs only after show() sets it.
     */
    private void bindButtons(){
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    private void initLayout(){
        super.setView(R.layout.dialog_permission_layout);
    }

    public void setCallback(SnoozeListener callback) {
        this.callback = callback;
    }

    @Override
    public AlertDialog show() {
        dialog = super.show();
        initDialog();
        return dialog;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId){
            case R.id.btn_ok:{
                if (callback != null){
                    callback.onConfirm(dialog);
                }
                break;
            }
            case R.id.btn_cancel:{
                if (callback != null){
                    callback.onCancel(dialog);
                }
                break;
            }
        }
    }
}
