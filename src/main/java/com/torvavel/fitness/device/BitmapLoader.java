/*
 * Decodes image files from the app's assets into RGB_565 bitmaps, returning null when the file
 * cannot be opened or decoded. loadAssetBitmap starts at full size; decodeAssetBitmap calls itself
 * again on OutOfMemoryError with the sample size doubled, so each retry decodes at half the width
 * and height of the one before.
 */
package com.torvavel.fitness.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torvavel.fitness.log.Logger;

import java.io.InputStream;

public class BitmapLoader {
    public static Bitmap loadAssetBitmap(Context context, String path) {
        return decodeAssetBitmap(context, path, 1);
    }

    public static Bitmap decodeAssetBitmap(Context context, String path, int sample) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample of 2 keeps every second pixel each way, a quarter of the memory.
            options.inSampleSize = sample;
            // RGB_565 uses 2 bytes per pixel rather than ARGB_8888's 4, with no alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            InputStream inputStream = context.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
        } catch (Exception e) {
            Logger.error("log ->>>", "error : " + e);
        } catch (OutOfMemoryError error) {
            Logger.error("log ->>>", "error : " + error);
            // The sample goes 1, 2, 4, and so on; retries continue until a decode fits in memory.
            sample *= 2;
            bitmap = decodeAssetBitmap(context, path, sample);
        } catch (Error error) {
            Logger.error("log ->>>", "error : " + error);
        }
        return bitmap;
    }
}
