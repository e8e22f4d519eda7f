package app.wrapper

/**
 * The selection of a database update, delete or query with the values for its "?" placeholders.
 * A null where clause selects every row.
 */
class WhereClause(val selection: String, val selectionArgs: Array<String>?) {

    /**
     * The form Java callers use: a leading kind, 1 for a storage where clause, which changes
     * nothing here.
     */
    constructor(kind: Int, selection: String, selectionArgs: Array<String>?) : this(selection, selectionArgs)
}
