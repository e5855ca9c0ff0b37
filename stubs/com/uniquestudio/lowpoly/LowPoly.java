package com.uniquestudio.lowpoly;

import android.graphics.Bitmap;

/**
 * Replacement for LowPoly: a grid of cells of the given size, each cut along its diagonal into two
 * triangles, each filled with the picture's colour at its centre.
 */
public class LowPoly {
    public static Bitmap generate(Bitmap in, int cell) {
        int w = in.getWidth(), h = in.getHeight(), c = Math.max(1, cell);
        int[] src = new int[w * h], out = new int[w * h];
        in.getPixels(src, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int x0 = x / c * c, y0 = y / c * c;
                boolean upper = x - x0 >= y - y0;
                int sx = Math.min(w - 1, x0 + (upper ? 2 : 1) * c / 3), sy = Math.min(h - 1, y0 + (upper ? 1 : 2) * c / 3);
                out[y * w + x] = src[sy * w + sx];
            }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
