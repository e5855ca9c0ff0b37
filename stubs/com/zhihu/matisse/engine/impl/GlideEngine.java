package com.zhihu.matisse.engine.impl;

/** Stand-in for Matisse's image loader: Android's own picker draws its thumbnails. */
public class GlideEngine {
}
