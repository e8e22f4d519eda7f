package db.query

import app.wrapper.WhereClause

/**
 * What a database query reads: the columns, in the order the cursor mappers read them by
 * position, the rows, their order, and at most limit rows (-1 for no limit).
 */
class QueryParams(
    val projection: Array<String>?,
    val whereClause: WhereClause?,
    val orderBy: String? = null,
    val limit: Int = -1
)
