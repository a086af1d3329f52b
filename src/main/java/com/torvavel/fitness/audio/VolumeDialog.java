/*
 * Shows a dialog near the top of the screen, over a transparent background, with a seek bar for
 * background music volume. On creation it reads the saved volume_value preference, default 0.2,
 * into the bar. VolumeSeekListener reads the package-visible listener field and sends changes back
 * as volume values. Storing a new value is left to the VolumeListener.
 */
package com.torvavel.fitness.audio;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.workout.R;

public class VolumeDialog extends Dialog {

    private Context context;
    VolumeListener listener;
    private AppCompatSeekBar seekBar;

    public VolumeDialog(Context context) {
        this(context, R.style.volumeDialog);
    }

    public VolumeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_volume_layout);
        setupWindow();
        seekBar = findViewById(R.id.dialog_volume_seeBar);
        // Progress is volume times 200, so the default 0.2 shows as 40; VolumeSeekListener divides
        // by 200 to reverse this.
        seekBar.setProgress((int) (PrefsUtil.getFloat(context, "volume_value", 0.2f) * 200));
        seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window spans 95% of the screen width and sits 76 dp below the top edge, converted to
        // pixels.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
        params.y = PrefsUtil.dpToPx(context, 76.0f);
        window.setAttributes(params);
        window.setGravity(Gravity.TOP);
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    /**
     * onVolumeChanged fires on every progress change, with fromUser separating drags from set
     * calls; onTrackingStopped fires when a drag ends.
     */
    public interface VolumeListener {

        void onVolumeChanged(float volume, boolean fromUser);

        void onTrackingStopped();

    }

}
