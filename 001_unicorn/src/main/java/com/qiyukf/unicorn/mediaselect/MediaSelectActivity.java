/*
 * Reads the picker settings that a_2.c left in its static field and queries MediaStore's video
 * table for those MIME types, newest first. The Uri and path of each item the filter accepts go
 * into two parallel lists shown by the grid. chosen holds picked positions in pick order, and
 * confirm maps them back through both lists.
 */
package com.qiyukf.unicorn.mediaselect;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.qiyukf.unicorn.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The picker's screen: the device's media of the chosen types in a grid; a tap chooses or unchooses
 * one, up to the most allowed, after which it replaces the oldest; confirm returns the choice.
 */
public class MediaSelectActivity extends Activity {

    /**
     * Requires a_2.c to have set spec first; a later a_2.c replaces the static spec but not this
     * field.
     */
    private final a_2 spec = a_2.spec;
    /**
     * uris and paths are parallel: index i in both is the same media item, and grid positions are
     * those indexes.
     */
    private final ArrayList<Uri> uris = new ArrayList<>();
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<Integer> chosen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysf_activity_media_select);
        Uri media = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] types = spec.mimeTypes.toArray(new String[0]);
        // One placeholder per type: three types give "mime_type IN (?,?,?)", with the types bound
        // as arguments so no type text enters the SQL.
        String selection = MediaStore.MediaColumns.MIME_TYPE + " IN (" + TextUtils.join(",", Collections.nCopies(types.length, "?")) + ")";
        Cursor cursor = getContentResolver().query(media, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA},
                selection, types, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor, which query may return, leaves the grid empty.
        while (cursor != null && cursor.moveToNext()) {
            // Column 1 is DATA, the file path, as ordered in the projection; column 0 is the row
            // id.
            if (spec.filter == null || spec.filter.a(cursor.getString(1))) {
                uris.add(ContentUris.withAppendedId(media, cursor.getLong(0)));
                paths.add(cursor.getString(1));
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        final GridView grid = findViewById(R.id.ysf_media_grid);
        grid.setColumnWidth(spec.gridSize);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells keep their old padding and image, so every property is set again
                // below.
                ImageView cell = convertView != null ? (ImageView) convertView : new ImageView(MediaSelectActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(spec.gridSize, spec.gridSize));
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A chosen cell is framed in the theme colour.
                int frame = chosen.contains(position) ? spec.gridSize / 12 : 0;
                cell.setPadding(frame, frame, frame, frame);
                cell.setBackgroundResource(R.color.ysf_theme_color_normal);
                if (spec.engine != null) {
                    spec.engine.a(cell, paths.get(position));
                }
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Removing by Integer object rather than by index unchooses a tapped position; a
            // position not yet chosen is added at the end.
            if (!chosen.remove((Integer) position)) {
                if (chosen.size() >= spec.maxSelectable) {
                    // With maxSelectable 3 and picks 4, 7, 9, tapping 2 drops 4, the oldest,
                    // leaving 7, 9, 2.
                    chosen.remove(0);
                }
                chosen.add(position);
            }
            // Redraws the visible cells so the frames follow the new choice.
            grid.invalidateViews();
        });

        CheckBox check = findViewById(R.id.ysf_media_check);
        check.setVisibility(spec.checkEnabled ? View.VISIBLE : View.GONE);
        check.setOnCheckedChangeListener((button, isChecked) -> {
            if (spec.checkListener != null) {
                spec.checkListener.onCheck(isChecked);
            }
        });
        findViewById(R.id.ysf_media_confirm).setOnClickListener(v -> {
            ArrayList<Uri> chosenUris = new ArrayList<>();
            ArrayList<String> chosenPaths = new ArrayList<>();
            // Results come in pick order, not grid order.
            for (int position : chosen) {
                chosenUris.add(uris.get(position));
                chosenPaths.add(paths.get(position));
            }
            if (spec.selectedListener != null) {
                spec.selectedListener.onSelected(chosenUris, chosenPaths);
            }
            // The listener is told first, then the same lists return through the result intent
            // under the keys that a_2 names.
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_selection", chosenUris)
                    .putStringArrayListExtra("extra_result_selection_path", chosenPaths));
            finish();
        });
    }
}
