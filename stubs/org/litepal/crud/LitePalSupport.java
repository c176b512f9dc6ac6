/*
 * Replacement for LitePal's LitePalSupport (the library is not served): save() inserts or updates the entity's
 * row, delete() removes it; see org.litepal.LitePal.
 */
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    private long baseObjId;

    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    public boolean save() {
        Class<?> cls = getClass();
        if (baseObjId > 0) {
            return LitePal.getDatabase(cls).update(LitePal.tableName(cls), LitePal.values(this), "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = LitePal.getDatabase(cls).insert(LitePal.tableName(cls), null, LitePal.values(this));
        return baseObjId > 0;
    }

    public int delete() {
        Class<?> cls = getClass();
        int count = LitePal.getDatabase(cls).delete(LitePal.tableName(cls), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return count;
    }
}
