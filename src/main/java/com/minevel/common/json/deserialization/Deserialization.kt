package com.minevel.common.json.deserialization

import java.io.Reader
import kotlin.reflect.KClass
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

// Keys the model does not know are skipped; unknown enum values fall back to the property default.
private val json = Json {
    ignoreUnknownKeys = true
    coerceInputValues = true
    isLenient = true
}

/**
 * Reads the whole text and decodes it as the given @Serializable type. Throws on malformed input.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> deserialize(reader: Reader, type: KClass<T>): T =
    json.decodeFromString(serializer(type.java), reader.readText()) as T

internal fun <T : Any> serialize(value: T, type: KClass<T>): String =
    json.encodeToString(serializer(type.java), value)
