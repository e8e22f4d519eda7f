package condition.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Represents a filter applied to an attribute.
 */
@Serializable(with = AttributeFilterSerializer::class)
data class AttributeFilter(
  /**
   * Used to fetch the attribute.
   */
  val name: String,
  /**
   * Tells whether the logic must be negated.
   */
  val negate: Boolean,
  /**
   * Determines if the string comparison have to be case-sensitive or not.
   */
  val caseSensitive: Boolean?,
  /**
   * Attribute  value or Filter value.
   */
  val value: JsonElement?,
  /**
   * Attribute value or Filter value
   */
  val value1: JsonElement?,
  /**
   * Date time value types
   */
  val valueType: TimeReference?,
  /**
   * Operator for applying filter.
   */
  val operator: ConditionOperator,
  /**
   * Data type of the compared values.
   */
  val dataType: AttributeType?,
  /**
   * Whether any or all array items have to match.
   */
  val arrayFilterType: LogicalOperator?
)
