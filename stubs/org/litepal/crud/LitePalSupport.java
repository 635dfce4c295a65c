// Stand-in for LitePal's LitePalSupport: save and delete a record in the stand-in's table, an
// in-memory list kept for the process (see org.litepal.LitePal).
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    public boolean save() {
        synchronized (LitePal.ROWS) {
            if (!LitePal.ROWS.contains(this)) {
                LitePal.ROWS.add(this);
            }
        }
        return true;
    }

    public int delete() {
        synchronized (LitePal.ROWS) {
            return LitePal.ROWS.remove(this) ? 1 : 0;
        }
    }
}
