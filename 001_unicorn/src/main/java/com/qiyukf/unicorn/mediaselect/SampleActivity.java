/*
 * Declares an Activity subclass with no members, so it behaves exactly like a plain Activity.
 */
package com.qiyukf.unicorn.mediaselect;

import android.app.Activity;

public class SampleActivity extends Activity {
}
