// Stand-in for PictureSelector (com.luck.picture.lib): media types and the preview's intent keys.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int TYPE_IMAGE = 1;

    public static final String EXTRA_PREVIEW_SELECT_LIST = "previewSelectList";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_THEME = "themeStyle";
}
