/*
 * Turns a view into a bitmap by measuring and laying out the view itself, so the view need not be
 * attached or shown. It also writes such a bitmap to one fixed cache file and returns that file's
 * path.
 */
package com.torvavel.fitness.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torvavel.fitness.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders views that are not on screen into bitmaps and keeps bitmaps as image files.
 */
public class BitmapUtils {

    /**
     * Measures the view at its own size, lays it out and draws it.
     */
    public static Bitmap captureView(View view) {
        // UNSPECIFIED with a size of 0 lets the view take whatever size its content wants, with no
        // parent limit.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        // Without this layout pass at the origin, a detached view would keep zero bounds and draw
        // nothing.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // createBitmap throws when the measured width or height is 0, for example for a view with
        // no content.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG in the app's external cache and returns its path, or null when
     * it cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // Every call writes the same file name, so each new image replaces the last one.
        File file = new File(context.getExternalCacheDir(), "share_image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.error("log ->>>", "error : " + e);
            return null;
        }
    }
}
