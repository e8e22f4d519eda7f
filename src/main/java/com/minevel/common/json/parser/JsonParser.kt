/*
 * Parses JSON from a reader into a class, using deserialize's lenient settings.
 */
package com.minevel.common.json.parser

import com.minevel.common.json.deserialization.deserialize
import java.io.Reader
import kotlin.reflect.KClass

object JsonParser {
    fun <T : Any> parse(reader: Reader, type: KClass<T>): T = deserialize(reader, type)
}
