// Stand-in for PictureSelector (com.luck.picture.lib): only the external preview, which opens
// PictureExternalPreviewActivity on the given pictures at the given position, in the given theme.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity mActivity;
    private int mThemeStyle;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelector themeStyle(int themeStyleId) {
        mThemeStyle = themeStyleId;
        return this;
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        Intent intent = new Intent(mActivity, PictureExternalPreviewActivity.class);
        intent.putExtra(PictureConfig.EXTRA_PREVIEW_SELECT_LIST, new ArrayList<>(medias));
        intent.putExtra(PictureConfig.EXTRA_POSITION, position);
        intent.putExtra(PictureConfig.EXTRA_THEME, mThemeStyle);
        mActivity.startActivity(intent);
    }
}
