/*
 * Maps a name's extension, ignoring case, onto one of five icons by matching regular expressions
 * for image, audio, video and document types. Anything else, including no extension, gets the
 * generic icon.
 */
package com.qiyukf.nim.uikit.common.b.a;

import com.qiyukf.unicorn.R;

public class FileIcons {

    /** The icon of the name's type family; big is the file screen's size, the one size kept. */
    public static int getIcon(String name, boolean big) {
        String extension = FileUtil.getExtension(name).toLowerCase();
        // "Photo.JPEG" becomes "jpeg", which jpe?g matches whole.
        if (extension.matches("jpe?g|png|gif|bmp|webp")) {
            return R.drawable.ysf_file_image;
        } else if (extension.matches("mp3|aac|amr|wav|m4a|ogg")) {
            return R.drawable.ysf_file_audio;
        } else if (extension.matches("mp4|3gp|mov|avi|mkv|webm")) {
            return R.drawable.ysf_file_video;
        } else if (extension.matches("txt|pdf|docx?|xlsx?|pptx?")) {
            return R.drawable.ysf_file_doc;
        }
        return R.drawable.ysf_file_other;
    }
}
