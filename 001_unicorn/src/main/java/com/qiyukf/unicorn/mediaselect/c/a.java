/*
 * Called from the picker check box's listener with the box's new state.
 */
package com.qiyukf.unicorn.mediaselect.c;

/** Told each change of the picker's check toggle. */
public interface a {

    void onCheck(boolean isChecked);
}
