// Stand-in for LitePal's LitePal: findAll over the stand-in's in-memory table of saved records.
package org.litepal;

import org.litepal.crud.LitePalSupport;

import java.util.ArrayList;
import java.util.List;

public class LitePal {

    /** The saved records, in save order; used by LitePalSupport. */
    public static final List<LitePalSupport> ROWS = new ArrayList<>();

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> found = new ArrayList<>();
        synchronized (ROWS) {
            for (LitePalSupport row : ROWS) {
                if (modelClass.isInstance(row)) {
                    found.add(modelClass.cast(row));
                }
            }
        }
        return found;
    }
}
