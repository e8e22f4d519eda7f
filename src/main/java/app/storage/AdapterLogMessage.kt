/*
 * Supplies a database failure message as a callable, so the text, with the adapter's database
 * name, is only built when invoke runs.
 */
package app.storage

import database.DatabaseAdapter

/**
 * Builds the database adapter's failure messages on demand; type picks the operation.
 */
internal class AdapterLogMessage(
    val dbAdapter: DatabaseAdapter,
    val type: Int
) : () -> Any {

    override fun invoke(): Any {
        val databaseName = dbAdapter.databaseHelper.databaseName
        // Types 0 to 4 name update, insert, query, delete and row count; any other value, such as
        // 5 or -1, gives the insertAll text.
        return when (type) {
            0 -> "BaseDao update(): failed to update the table, database: $databaseName"
            1 -> "BaseDao insert(): failed to insert into the table, database: $databaseName"
            2 -> "BaseDao query(): failed to query the table, database: $databaseName"
            3 -> "BaseDao delete(): failed to delete from the table, database: $databaseName"
            4 -> "BaseDao getRowCount(): failed to count the rows, database: $databaseName"
            else -> "BaseDao insertAll(): failed to insert the rows, database: $databaseName"
        }
    }
}
