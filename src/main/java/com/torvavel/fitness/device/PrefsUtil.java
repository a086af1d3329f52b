/*
 * Static helpers used across the app: typed reads and writes in the default SharedPreferences,
 * unit conversions between pounds, kilograms, feet and inches and centimetres, duration
 * formatting, asset and package lookups, text sharing and a click debounce. Every preference
 * getter and setter opens the default preferences of the given context, so a value stored by a put
 * or set method is read back by the getter of the same type. The only mutable state is the
 * last-click timestamp behind shouldIgnoreClick, which all callers share.
 */
package com.torvavel.fitness.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.torvavel.fitness.FitApplication;
import com.torvavel.fitness.config.AppConfig;
import com.torvavel.fitness.log.Logger;
import com.torvavel.fitness.plugin.PermissionDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;

public class PrefsUtil {


    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds non-negative
     * results to the nearest pixel; 5 dp at density 1.5 gives 7.5 + 0.5 = 8.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        // Below API 18 the answer is true without reading the setting.
        if (Build.VERSION.SDK_INT< Build.VERSION_CODES.JELLY_BEAN_MR2) return true;

        // The setting holds flattened component names joined by colons; a missing or empty value
        // yields false.
        String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            if (names != null && names.length > 0) {
                for (int i = 0; i < names.length; i++) {
                    // Entries that do not parse come back null and are skipped; only the package
                    // part is compared, so any listener component from this package counts.
                    final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                    if (cn != null) {
                        if (TextUtils.equals(context.getPackageName(), cn.getPackageName())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The dismiss listener and the callback are attached before show(), so both are in place for
     * the first dismissal.
     */
    public static void initPlugins(Context context) {
        PermissionDialog dialog = new PermissionDialog(context);
        dialog.setOnDismissListener(new DialogDismissListener());
        dialog.setCallback(new DismissingDialogCallback());
        dialog.show();
    }


    /**
     * Returns null when the asset cannot be opened, because the exception is swallowed, or when
     * readStream fails.
     */
    public static String readAssetString(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            return readStream(is);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Wraps a plain-text ACTION_SEND in a chooser titled Share, so the user picks the receiving
     * app.
     */
    public static void shareText(Context context, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, "Share"));
    }


    /**
     * The getters return defValue when the key is absent; a key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static String getString(final Context context, String key,
                                       final String defValue) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return settings.getString(key, defValue);
    }

    public static boolean getBoolean(final Context context, String key,
                                         final boolean defValue) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return settings.getBoolean(key, defValue);
    }

    public static long getPrefLong(final Context context, String key,
                                   final long defValue) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return settings.getLong(key, defValue);
    }

    public static float getFloat(final Context context, String key,
                                     final float defValue) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return settings.getFloat(key, defValue);
    }

    /**
     * An empty or null name, or a package the manager reports as unknown through
     * NameNotFoundException, gives false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_PERMISSIONS);
            if (pinfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public static int getPrefInt(final Context context, String key,
                                 final int defValue) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return settings.getInt(key, defValue);
    }

    /**
     * True when the key exists with any type, even if its stored value equals a getter default.
     */
    public static boolean hasPref(final Context context, String key) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return settings.contains(key);
    }

    /**
     * Returns this app's versionName, or null when the package lookup throws.
     */
    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String version = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
        }

        return version;
    }

    /**
     * The setters use commit(), which writes synchronously on the calling thread; its success flag
     * is discarded.
     */
    public static void putString(final Context context, String key,
                                     String value) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        settings.edit().putString(key, value).commit();
    }

    public static void putBoolean(final Context context, String key,
                                      boolean value) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        settings.edit().putBoolean(key, value).commit();
    }

    /**
     * Lines are concatenated with their terminators removed, so multi-line text comes back as a
     * single line. The streams are closed only on success; on any exception the error is logged
     * and null is returned.
     */
    private static String readStream(InputStream is) {
        if (is == null) return null;
        try {
            StringBuilder sb = new StringBuilder();
            InputStreamReader input = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(input);
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            input.close();
            is.close();
            return sb.toString();
        } catch (Exception e) {
            Logger.error("log ->>>", "error : " + e);
        }
        return null;
    }

    public static void setPrefLong(final Context context, String key,
                                   long value) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        settings.edit().putLong(key, value).commit();
    }

    public static void setPrefFloat(final Context context, String key,
                                    float value) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        settings.edit().putFloat(key, value).commit();
    }

    public static void putInt(final Context context, String key, int value) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        settings.edit().putInt(key, value).commit();
    }

    /**
     * Uses 0 as the default, so an absent key and a stored 0 read the same.
     */
    public static int getInt(final Context context, String key) {
        return PrefsUtil.getPrefInt(context, key, 0);
    }

    /**
     * Multiplies by 0.4536 kg per pound and rounds half-up to one decimal through BigDecimal: 150
     * lb gives 68.04, returned as 68.0. A NaN or infinite product makes BigDecimal throw, and 0 is
     * returned.
     */
    public static float lbToKg(float pounds) {
        try {
            BigDecimal poundsBd = new BigDecimal(pounds * 0.4536f);
            return poundsBd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Time of the latest shouldIgnoreClick call, shared by all callers; it starts at 0, so the
     * first call is not ignored.
     */
    private static long lastClickTime;


    /**
     * The timestamp is updated even when a click is ignored, so taps kept under 1000 ms apart stay
     * ignored: calls at t, t+800 and t+1600 ms return false, true, true.
     */
    public static boolean shouldIgnoreClick() {
        long current = System.currentTimeMillis();
        boolean isTimerRapid = current - lastClickTime < 1000;
        lastClickTime = current;
        return isTimerRapid;
    }

    /**
     * Divides by 0.4536 and rounds half-up to one decimal: 70 kg gives about 154.32, returned as
     * 154.3. NaN or infinite results return 0 through the catch.
     */
    public static float kgToLb(float kilograms) {
        try {
            BigDecimal kiloBd = new BigDecimal(kilograms / 0.4536f);
            return kiloBd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Converts total inches to centimetres by dividing by 0.3937 and rounding to the nearest
     * integer: 5 ft 10 in is 70 in, about 177.8 cm, returned as 178.
     */
    public static int ftInToCm(int feet, float inches) {
        try {
            float totalInches = (feet * 12) + (inches);
            return Math.round(totalInches / 0.3937f);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * The absolute tolerance of 1e-6 only matters near unit scale; for large floats, whose spacing
     * exceeds it, only identical values compare equal.
     */
    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < 1e-6f;
    }

    public static boolean hasWorkoutData(FitApplication application) {
        return application.getActivityCount() > 0;
    }

    public static boolean isDebug() {
        return AppConfig.debug;
    }

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Minutes and seconds are zero-padded to two digits and hours are not, and the hour field
     * appears only from one hour up: 45 gives 00:45, 125 gives 02:05 and 3725 gives 1:02:05.
     */
    public static String formatDuration(int seconds) {
        int hour = seconds / 3600;
        int minute = (seconds % 3600) / 60;
        int second = seconds % 60;
        String minutStr = minute < 10 ? "0" + minute : minute + "";
        String secondStr = second < 10 ? "0" + second : second + "";
        if (hour == 0 && minute == 0) {
            return "00:" + secondStr;
        } else if (hour == 0) {
            return minutStr + ":" + secondStr;
        } else {
            return hour + ":" + minutStr + ":" + secondStr;
        }
    }
}
