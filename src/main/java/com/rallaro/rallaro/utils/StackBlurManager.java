/*
 * blur copies the picture's pixels into an int array and runs box across rows and then down
 * columns, twice, bouncing between two arrays, and returns a new ARGB_8888 bitmap; the original
 * bitmap is not changed.
 */
package com.rallaro.rallaro.utils;

import android.graphics.Bitmap;

/** Blurs pictures (the blurred backgrounds of the older app's headers). */
public class StackBlurManager {

    /** A blur done in Java: a box blur of the radius, across then down, run twice. */
    public static class JavaBlurProcess {

        public Bitmap blur(Bitmap original, float radius) {
            // The radius is rounded and at least 1: 2.4 gives 2, 0.3 gives 1.
            int r = Math.max(1, Math.round(radius));
            int w = original.getWidth(), h = original.getHeight();
            int[] pixels = new int[w * h];
            original.getPixels(pixels, 0, w, 0, 0, w, h);
            int[] tmp = new int[w * h];
            for (int pass = 0; pass < 2; pass++) {
                // The first call blurs rows (step 1 within a row, w between rows) into tmp; the
                // second blurs columns back into pixels, so each pass ends with the result in
                // pixels.
                box(pixels, tmp, w, h, r, 1, w);
                box(tmp, pixels, h, w, r, w, 1);
            }
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            out.setPixels(pixels, 0, w, 0, 0, w, h);
            return out;
        }

        /** Averages each pixel with r neighbours on each side along lines of length n, step apart. */
        private static void box(int[] in, int[] out, int n, int lines, int r, int step, int lineStep) {
            for (int line = 0; line < lines; line++) {
                int base = line * lineStep;
                for (int i = 0; i < n; i++) {
                    int a = 0, red = 0, g = 0, b = 0, count = 0;
                    // Near an edge the window is cut short and count shrinks: with r 1, red values
                    // 10, 20, 60 become 15, 30, 40.
                    for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++) {
                        int p = in[base + k * step];
                        // Alpha is shifted unsigned so it stays positive; each channel is averaged
                        // with integer division.
                        a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                        count++;
                    }
                    out[base + i * step] = (a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count);
                }
            }
        }
    }
}
