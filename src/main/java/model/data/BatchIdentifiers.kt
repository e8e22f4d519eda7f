package model.data

import kotlinx.serialization.Serializable

/** Whose data a report batch holds: the user's unique id, when one is set. */
@Serializable(with = BatchIdentifiersSerializer::class)
class BatchIdentifiers(val uniqueId: String?)
