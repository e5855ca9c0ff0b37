/*
 * The builder fills and returns one layer, so later setter calls change a layer already built.
 */
package io.uuddlrlrba.closepixelate;

/** Replacement for ClosePixelate's layer: a shape and the settings that Pixelate paints it with. */
public class PixelateLayer {
    public enum Shape { Circle, Diamond, Square }

    Shape shape;
    float resolution, size, alpha, offset;

    public static class Builder {
        private final PixelateLayer layer = new PixelateLayer();

        public Builder(Shape shape) {
            layer.shape = shape;
        }

        public Builder setResolution(float resolution) {
            layer.resolution = resolution;
            return this;
        }

        public Builder setSize(float size) {
            layer.size = size;
            return this;
        }

        public Builder setAlpha(float alpha) {
            layer.alpha = alpha;
            return this;
        }

        public Builder setOffset(float offset) {
            layer.offset = offset;
            return this;
        }

        public PixelateLayer build() {
            return layer;
        }
    }
}
