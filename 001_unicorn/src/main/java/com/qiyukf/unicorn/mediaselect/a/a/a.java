/*
 * Builds each cell's thumbnail synchronously from the video file at path; a null thumbnail clears
 * the cell's image.
 */
package com.qiyukf.unicorn.mediaselect.a.a;

import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

/** The picker's engine: it shows a video's thumbnail in a grid cell. */
public class a {

    public void a(ImageView view, String path) {
        view.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND));
    }
}
