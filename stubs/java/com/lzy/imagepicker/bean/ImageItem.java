// Stand-in for ImagePicker (com.lzy.imagepicker): one picked image file. Two items are the same
// image when path and addTime match.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageItem)) return false;
        ImageItem item = (ImageItem) o;
        return path != null && path.equalsIgnoreCase(item.path) && addTime == item.addTime;
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
