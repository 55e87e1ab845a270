/*
 * Receives the chosen Uris and paths as parallel lists in pick order; both are empty when nothing
 * was chosen.
 */
package com.qiyukf.unicorn.mediaselect.c;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.List;

/** Told the chosen media when the picker is confirmed. */
public interface c {

    void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList);
}
