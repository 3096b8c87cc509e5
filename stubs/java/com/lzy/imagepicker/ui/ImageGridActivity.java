// Stand-in for ImagePicker (com.lzy.imagepicker): the album grid and, with EXTRAS_TAKE_PICKERS, the
// camera. The gallery and the camera are a device here: the pictures "on the phone" are the image
// files named by the system property device.pick.images (comma-separated paths; the device console
// sets it). The album returns them, at most the picker's select limit (one without multi mode); the
// camera returns the first as the photo just taken. Like the real screen, it answers
// ImagePicker.RESULT_CODE_ITEMS with the ImageItems under ImagePicker.EXTRA_RESULT_ITEMS, or
// RESULT_CANCELED when there is nothing to pick, and finishes.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    static final String PICK_IMAGES_PROPERTY = "device.pick.images";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePicker picker = ImagePicker.getInstance();
        boolean take = getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false);
        int limit = take || !picker.isMultiMode() ? 1 : picker.getSelectLimit();
        ArrayList<ImageItem> picked = new ArrayList<>();
        String names = System.getProperty(PICK_IMAGES_PROPERTY, "");
        for (String name : names.split(",")) {
            if (picked.size() >= limit) break;
            File file = new File(name.trim());
            if (!name.trim().isEmpty() && file.isFile()) picked.add(item(file));
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        }
        finish();
    }

    private static ImageItem item(File file) {
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        item.name = file.getName();
        item.size = file.length();
        item.addTime = file.lastModified();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(file)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException e) {
            bounds.outMimeType = null;
        }
        item.width = bounds.outWidth;
        item.height = bounds.outHeight;
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        item.mimeType = bounds.outMimeType != null ? bounds.outMimeType
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
        return item;
    }
}
