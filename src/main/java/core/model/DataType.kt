package core.model

/**
 * Data type of a tracked attribute value.
 */
enum class DataType {
    INTEGER,
    DOUBLE,
    LONG,
    BOOLEAN,
    FLOAT,
    JSON_ARRAY,
    JSON_OBJECT,
    ARRAY,
    STRING,
    ISO_STRING
}
