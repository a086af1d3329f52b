/*
 * Shows a one-time rating prompt where the star rating decides what the single positive button
 * does. Exactly five stars sends the user to the app's store page, and anything less opens an
 * email chooser filled with device details. shouldShow decides from the device's country code and
 * a stored preference flag. show builds the dialog, wires the rating bar and buttons, and displays
 * it only over a live Activity. Tapping the positive button clears the flag so the prompt is not
 * offered again, while the cancel button only dismisses.
 */
package com.torvavel.fitness.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.manager.LocaleHelper;
import com.torvavel.fitness.workout.R;

import java.util.Locale;
import java.util.TimeZone;

public class RateUsDialog {

    private ImageView cancelButton;
    /**
     * Chooses the positive button's action; show() resets it to true and every rating change
     * rewrites it.
     */
    private boolean fiveStar;
    /**
     * Created in show(); both button handlers dismiss through this field.
     */
    private AlertDialog dialog;
    private TextView positiveButton;

    /**
     * The context is not kept; show() and the helpers each take their own Context.
     */
    private RateUsDialog(Context context) {
    }

    public static RateUsDialog newInstance(Context context) {
        return new RateUsDialog(context);
    }

    /**
     * Builds the plain-text email body, for example "System info(App 2.1, Model X, OS 12, Screen
     * 1080x2340, en_GMT)", with language and time zone joined by an underscore.
     */
    private String buildDeviceInfo(Context context) {
        String versionName = PrefsUtil.getVersionName(context);
        String model = Build.MODEL;
        String release = Build.VERSION.RELEASE;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return "System info(App " + versionName + ", Model " + model + ", OS " + release + ", Screen " + displayMetrics.widthPixels + "x"
                + displayMetrics.heightPixels + ", " + LocaleHelper.getInstance(context).getLanguage() + "_" + getTimeZoneName() + ")";
    }

    /**
     * Passing false asks for the standard-time name even while daylight saving is in effect.
     */
    public static String getTimeZoneName() {
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    public void show(final Context context) {
        // Five stars is the starting assumption, so the positive button opens the store unless the
        // user picks a lower rating.
        this.fiveStar = true;
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_rate_us_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.RateAlertDialogStyle);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        this.dialog = builder.create();
        // Window features must be requested before the dialog's content is set, so this comes
        // right after create() and before show().
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside do not close the dialog; only the two buttons or the back key do.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setView(view);
        ((RatingBar) view.findViewById(R.id.ratingBar)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated, so 4.5 becomes 4 and selects feedback; only a
                // full 5.0 keeps the store path.
                if (((int) rating) == 5) {
                    positiveButton.setText(R.string.rate_us_upper);
                    fiveStar = true;
                    return;
                }
                positiveButton.setText(R.string.feed_back_upper);
                fiveStar = false;
            }
        });
        this.cancelButton = view.findViewById(R.id.cancel_button);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // The rating listener above reads this field, and it is assigned here before the dialog is
        // displayed.
        this.positiveButton = view.findViewById(R.id.positive_button);
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Cleared before branching so that shouldShow does not offer the prompt again,
                // whichever path is taken; the cancel button leaves the flag set.
                PrefsUtil.putBoolean(context, "sp_first_show_rate_us", false);
                if (fiveStar) {
                    openStore(view);
                } else {
                    sendFeedbackEmail(view);
                }
            }
        });
        // A dialog cannot be shown over a finishing Activity or from a non-Activity context, so in
        // those cases it is built but not displayed.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            this.dialog.show();
        }
    }

    /**
     * Returns true only when it has called show(). A country code of ID always suppresses the
     * prompt; otherwise the stored flag decides.
     */
    public boolean shouldShow(Context context) {
        if (getCountryCode(context).equalsIgnoreCase("ID")) {
            return false;
        }
        // The default of true means a fresh install gets the prompt; the flag only becomes false
        // through the positive button.
        if (PrefsUtil.getBoolean(context, "sp_first_show_rate_us", true)) {
            show(context);
            return true;
        }
        return false;
    }

    private void openStore(View view) {
        Context context = view.getContext();
        // A web URL for the app's own package; when the Play Store app is present, pinning the
        // intent to it opens the page there instead of in a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        if (PrefsUtil.isAppInstalled(context, "com.android.vending")) {
            intent.setPackage("com.android.vending");
        }
        // Failures such as no activity being able to handle the intent are swallowed, so the tap
        // just closes the dialog.
        try {
            context.startActivity(intent);
        } catch (Exception unused) {
        }
    }

    /**
     * Tries the SIM country, then the network country, then the configured locale's country, and
     * returns the first usable one in upper case.
     */
    public String getCountryCode(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountryIso = telephonyManager.getSimCountryIso();
            // A usable code has exactly two characters, and anything else falls through to the
            // next source. Locale.US keeps upper-casing independent of the device language.
            if (simCountryIso != null && simCountryIso.length() == 2) {
                return simCountryIso.toUpperCase(Locale.US);
            }
            // The network country is consulted only for phone types other than CDMA.
            if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountryIso = telephonyManager.getNetworkCountryIso();
                if (networkCountryIso != null && networkCountryIso.length() == 2) {
                    return networkCountryIso.toUpperCase(Locale.US);
                }
            }
        } catch (Exception unused) {
        }
        // Reached when neither telephony value qualifies or any telephony call throws.
        return context.getResources().getConfiguration().locale.getCountry().toUpperCase(Locale.US);
    }

    private void sendFeedbackEmail(View view) {
        final Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        // This MIME type narrows the chooser to apps that handle email messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(org.litepal.R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, buildDeviceInfo(context));
        // When Gmail is installed, the intent is restricted to that package; otherwise any
        // matching app can be chosen.
        if (PrefsUtil.isAppInstalled(context, "com.google.android.gm")) {
            intent.setPackage("com.google.android.gm");
        }
        try {
            context.startActivity(Intent.createChooser(intent, "Select email application."));
        } catch (Exception unused) {
        }
    }
}
