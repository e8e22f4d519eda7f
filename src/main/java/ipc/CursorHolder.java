/*
 * Mutable holder for one Cursor, null until a caller assigns it.
 */
package ipc;

import android.database.Cursor;

public final class CursorHolder {
    public Cursor cursor;
}
