/*
 * Relies on File.length being 0 for a missing file, just as for an empty one.
 */
package com.qiyukf.unicorn.mediaselect.b.a;

import java.io.File;

/** The picker's filter: it leaves out media whose file is empty or gone. */
public class a {

    public boolean a(String path) {
        return new File(path).length() > 0;
    }
}
