/*
 * Collects the picker's settings in package fields through chained calls. c(requestCode) then
 * publishes the finished object in the static spec and starts MediaSelectActivity, which reads
 * spec in place of intent extras. Setters only store their argument and return this, so their
 * order does not matter; only c must come last.
 */
package com.qiyukf.unicorn.mediaselect;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.qiyukf.unicorn.mediaselect.c.c;

import java.util.Set;

/**
 * The media picker: a_2.a(fragment) begins the choice of what it lists and how, c(requestCode) opens
 * it. The picker's result data holds the chosen Uris ("extra_result_selection") and paths
 * ("extra_result_selection_path").
 */
public class a_2 {

    /** The choice of the picker that is open. */
    static a_2 spec;

    private final Fragment fragment;
    Set<String> mimeTypes;
    /**
     * With the default of 1, each new tap replaces the previous choice.
     */
    int maxSelectable = 1;
    int gridSize;
    com.qiyukf.unicorn.mediaselect.b.a.a filter;
    com.qiyukf.unicorn.mediaselect.a.a.a engine;
    c selectedListener;
    boolean checkEnabled;
    com.qiyukf.unicorn.mediaselect.c.a checkListener;

    private a_2(Fragment fragment) {
        this.fragment = fragment;
    }

    public static a_2 a(Fragment fragment) {
        return new a_2(fragment);
    }

    public a_2 a(Set<String> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    // a(), c(), d() and e() choose what this picker has one form of only (a cell's check, the types
    // it shows, its orientation, its thumbnails' scale), so they leave it as it is.
    public a_2 a() {
        return this;
    }

    public a_2 c() {
        return this;
    }

    public a_2 d() {
        return this;
    }

    public a_2 e() {
        return this;
    }

    public a_2 a(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public a_2 a(com.qiyukf.unicorn.mediaselect.b.a.a filter) {
        this.filter = filter;
        return this;
    }

    /** The size that the grid's cells should have, in pixels. */
    public a_2 b(int gridSize) {
        this.gridSize = gridSize;
        return this;
    }

    public a_2 a(com.qiyukf.unicorn.mediaselect.a.a.a engine) {
        this.engine = engine;
        return this;
    }

    public a_2 a(c selectedListener) {
        this.selectedListener = selectedListener;
        return this;
    }

    /** Shows the picker's check toggle. */
    public a_2 b() {
        this.checkEnabled = true;
        return this;
    }

    public a_2 a(com.qiyukf.unicorn.mediaselect.c.a checkListener) {
        this.checkListener = checkListener;
        return this;
    }

    public void c(int requestCode) {
        // spec must be set before the activity starts, because the activity reads it in onCreate.
        // Being static, it is replaced by a later c call and stays set after the picker closes.
        spec = this;
        // The result comes back to the fragment's onActivityResult under requestCode.
        fragment.startActivityForResult(new Intent(fragment.getContext(), MediaSelectActivity.class), requestCode);
    }
}
