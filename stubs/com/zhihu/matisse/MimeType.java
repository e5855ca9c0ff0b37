package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/** Replacement for Matisse's MIME types: the image types, image/ and the name in lower case. */
public enum MimeType {
    JPEG, PNG, GIF, BMP, WEBP;

    public static Set<MimeType> allOf() {
        return EnumSet.allOf(MimeType.class);
    }
}
