/*
 * A share dialog that previews an image and offers three app-specific share targets plus a generic
 * text share. The caller's source string steers it: from_result draws a summary card of the last
 * training day, minutes and calories into a bitmap, other sources use the app logo, and from_slide
 * also switches the share text and the analytics event. onCreate binds the views, sizes the
 * window, routes every control to onClick and then builds and saves the image, whose path
 * shareToApp attaches. Every click records an event, runs its action and closes the dialog.
 */
package com.torvavel.fitness.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvavel.fitness.analytics.Analytics;
import com.torvavel.fitness.device.BitmapUtils;
import com.torvavel.fitness.device.PrefsUtil;
import com.torvavel.fitness.device.Toaster;
import com.torvavel.fitness.log.Logger;
import com.torvavel.fitness.workout.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResultShareDialog extends Dialog implements View.OnClickListener {

    View cancel;

    ImageView contextImageView;


    ImageView facebookImageView;
    ImageView twitterImageView;
    ImageView instagramImageView;
    ImageView moreImageView;

    private Context context;
    private int seconds = 0;
    private int calories = 0;
    /**
     * Besides deciding installation, these names pick the hard-coded share activity in shareToApp.
     */
    private String instagramPackage = "com.instagram.android";
    private String facebookPackage = "com.facebook.katana";
    private String twitterPackage = "com.twitter.android";

    public ResultShareDialog(Context context) {
        this(context, R.style.dialog);
        this.context = context;
    }

    /**
     * Text sent with an app share; the from_slide path replaces it with share_content formatted
     * with this app's package name.
     */
    private String shareMessage = "Use it or lose it!";
    private String source;
    private Bitmap shareBitmap;
    private String shareImagePath;

    /**
     * Goes through the one-argument constructor, which stores the context. source must be
     * non-null, since equals is called on it here, in loadShareImage and in onClick.
     */
    public ResultShareDialog(Context context, int seconds, int calories, String source) {
        this(context);
        this.seconds = seconds;
        this.calories = calories;
        this.source = source;
        if (source.equals("from_slide")) {
            shareMessage = context.getResources().getString(R.string.share_content, context.getPackageName());
        }

    }


    private void loadShareImage() {
        if (source.equals("from_result")) {
            // The card is inflated without a parent and filled before being captured as a bitmap.
            View view = LayoutInflater.from(context).inflate(R.layout.share_view_layout, null, false);
            TextView days = view.findViewById(R.id.share_view_days);
            int day = PrefsUtil.getPrefInt(context, "beginner_train_last_day", 1);
            // Days below 10 get their left margin set from dp_210; larger values keep the layout's
            // margin.
            if (day < 10) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) days.getLayoutParams();
                params.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_210);
                days.setLayoutParams(params);
                days.requestLayout();
            }
            days.setText(getLastDayText());
            TextView minView = view.findViewById(R.id.share_view_min);
            minView.setText(getMinutesText());
            TextView calView = view.findViewById(R.id.share_view_kcal);
            calView.setText(getCaloriesText());
            shareBitmap = BitmapUtils.captureView(view);
        } else {
            shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_share_logo);
        }

        // shareToApp reads this path later, so the image must exist before any share control is
        // used; onCreate runs this step last.
        shareImagePath = BitmapUtils.saveBitmap(context, shareBitmap);
        contextImageView.setImageBitmap(shareBitmap);
    }


    private void setupWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8d);
        // 80% of the screen width with a height of 16/11 of that: 864 px wide gives 1256 px tall.
        params.height = params.width * 16 / 11;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * All five controls end in onClick; the method references act the same as passing this.
     */
    private void bindClicks() {
        cancel.setOnClickListener(this);
        facebookImageView.setOnClickListener(this::onClick);
        twitterImageView.setOnClickListener(this::onClick);
        instagramImageView.setOnClickListener(this::onClick);

        moreImageView.setOnClickListener(this::onClick);
    }

    /**
     * Sends only text through the system chooser; the saved image is not attached.
     */
    private void shareGeneric() {
        String packageName = context.getPackageName();
        String shareContent = context.getResources().getString(R.string.share_content, packageName);
        PrefsUtil.shareText(context, shareContent);
    }

    private void shareToTwitter() {
        shareToApp(twitterPackage);
    }


    private void shareToInstagram() {

        shareToApp(instagramPackage);
    }

    /**
     * Reads beginner_train_last_day, defaulting to 1, and appends th to the number.
     */
    public String getLastDayText() {
        int day = PrefsUtil.getPrefInt(context, "beginner_train_last_day", 1);
        return String.valueOf(day) + "th";
    }


    public String getCaloriesText() {
        return String.valueOf(calories);
    }

    public String getMinutesText() {
        // Rounds up to whole minutes: 61 seconds gives 2, 60 gives 1 and 0 gives 0.
        return String.format("%.0f", Math.ceil(seconds / 60f));
    }

    /**
     * Compares against every package the manager lists; packageName must be non-null because
     * equals is called on it.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);

        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                String installedName = packageInfo.get(i).packageName;
                if (packageName.equals(installedName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the store details page for packageName through a market URI, limited to one store app
     * when marketPackage is given. FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity
     * context. Returns false when startActivity throws, for example when nothing handles the URI.
     */
    public static boolean openMarket(Context context, String packageName, String marketPackage) {
        Uri marketUri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (null != marketPackage) {
            intent.setPackage(marketPackage);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void shareToFacebook() {
        shareToApp(facebookPackage);
    }

    /**
     * The event depends only on source and is recorded for every control, cancel included; dismiss
     * runs after every branch, so each tap closes the dialog.
     */
    @Override
    public void onClick(View view) {
        if (source.equals("from_slide")) {
            Analytics.getInstance(context).recordEvent("sharefriend_click_setting");
        } else {
            Analytics.getInstance(context).recordEvent("share_click_finalpage");
        }


        if (view == cancel) {
            dismiss();
        } else if (view == facebookImageView) {
            shareToFacebook();
        } else if (view == twitterImageView) {
            shareToTwitter();
        } else if (view == instagramImageView) {
            shareToInstagram();
        } else if (view == moreImageView) {
            shareGeneric();
        }

        dismiss();
    }

    private void shareToApp(String packageName) {
        // A missing target app gets a toast and its store page instead of a share.
        if (!isAppInstalled(context, packageName)) {
            Toaster.showToast(context, "instagram has not benn installed");
            openMarket(context, packageName, null);
            return;
        }
        try {
            File file = new File(shareImagePath);
            List<Intent> intentList = new ArrayList<>();
            Intent picIntent = new Intent(Intent.ACTION_SEND);
            Uri imageUri = Uri.fromFile(file);
            picIntent.setType("image/*");
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(picIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    String activityName = "";
                    ActivityInfo info = resInfo.activityInfo;
                    // Only the target app's own share activity is offered.
                    if (packageName.equals(facebookPackage)) {
                        activityName = "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias";
                    } else if (packageName.equals(twitterPackage)) {
                        activityName = "com.twitter.composer.ComposerActivity";
                    } else if (packageName.equals(instagramPackage)) {
                        activityName = "com.instagram.share.handleractivity.ShareHandlerActivity";
                    }
                    if (info.packageName.contains(packageName) && info.name.equals(activityName)) {
                        Logger.debug("logcat", "packageName=" + info.packageName + "  Name=" + info.name);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "share");
                        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        intent.setPackage(info.packageName);
                        intent.setClassName(info.packageName, info.name);
                        intentList.add(intent);
                    }
                }
                // The first match becomes the chooser's main intent and any others become initial
                // intents. With no match, remove(0) throws IndexOutOfBoundsException and the catch
                // shows the share failed toast.
                Intent chooserIntent = Intent.createChooser(intentList.remove(0), "Select app to share");
                if (chooserIntent == null) {
                    return;
                }
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
                context.startActivity(chooserIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.showToast(context, "share failed!");
        }
    }


    /**
     * Views must be bound before setupWindow and bindClicks use them, and loadShareImage runs last
     * to fill contextImageView and set shareImagePath.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_layout);
        ButterKnife.bind(this);
        setupWindow();
        bindClicks();
        loadShareImage();
    }


    /**
     * Reached through the one-argument constructor; it does not set context itself.
     */
    public ResultShareDialog(Context context, int themeResId) {
        super(context, R.style.dialog);
    }


}
