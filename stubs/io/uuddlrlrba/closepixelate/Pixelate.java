/*
 * Each covered pixel takes the sample's colour with its alpha scaled; uncovered pixels stay
 * transparent zero, and later samples overwrite earlier ones where shapes overlap.
 */
package io.uuddlrlrba.closepixelate;

import android.graphics.Bitmap;

/**
 * Replacement for ClosePixelate: samples the picture every resolution pixels, shifted by offset, and
 * paints each sample's colour at alpha opacity as the layer's shape, size pixels across.
 */
public class Pixelate {
    public static Bitmap fromBitmap(Bitmap in, PixelateLayer layer) {
        int w = in.getWidth(), h = in.getHeight();
        int[] src = new int[w * h], out = new int[w * h];
        in.getPixels(src, 0, w, 0, 0, w, h);
        int step = Math.max(1, (int) layer.resolution), start = (int) layer.offset % step;
        float r = layer.size / 2;
        for (int cy = start; cy < h; cy += step)
            for (int cx = start; cx < w; cx += step) {
                int colour = Math.round(layer.alpha * (src[cy * w + cx] >>> 24)) << 24 | src[cy * w + cx] & 0xFFFFFF;
                for (int y = Math.max(0, (int) (cy - r)); y <= Math.min(h - 1, cy + r); y++)
                    for (int x = Math.max(0, (int) (cx - r)); x <= Math.min(w - 1, cx + r); x++)
                        if (inside(layer.shape, Math.abs(x - cx), Math.abs(y - cy), r))
                            out[y * w + x] = colour;
            }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static boolean inside(PixelateLayer.Shape shape, int dx, int dy, float r) {
        switch (shape) {
            case Circle: return dx * dx + dy * dy <= r * r;
            case Diamond: return dx + dy <= r;
            default: return true;
        }
    }
}
