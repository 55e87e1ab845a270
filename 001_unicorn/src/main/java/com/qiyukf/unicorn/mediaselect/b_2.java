/*
 * Returns a fresh mutable set on each call, so a caller may change it without affecting others; it
 * is meant for a_2.a(Set).
 */
package com.qiyukf.unicorn.mediaselect;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The media types that the picker lists. */
public class b_2 {

    /** The video types. */
    public static Set<String> c() {
        return new HashSet<>(Arrays.asList("video/mp4", "video/3gpp", "video/quicktime", "video/x-matroska", "video/webm", "video/avi"));
    }
}
