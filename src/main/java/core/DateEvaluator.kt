package core

import app.filter.DateEvaluatorMessage
import app.filter.FilterMatcher
import condition.model.AttributeFilter
import condition.model.ConditionOperator
import condition.model.TimeReference
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneOffset
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull
import logging.Logger2

/**
 * The date matcher of the trigger filters. An absolute value is a date (ISO 8601 text or epoch
 * millis) the tracked date is compared with: before, after, on (the same UTC day) or between value
 * and value1. A relative value counts days back (relative_past) or ahead (relative_future) from
 * today: inTheLast and inTheNext take the tracked date within that many days, on that day, before
 * or after it, between value and value1 days. today needs no value.
 */
class DateEvaluator : FilterMatcher {

    override fun matches(attributeFilter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        val valueType = attributeFilter.valueType
        if (valueType == null) {
            Logger2.print(1, message = DateEvaluatorMessage(this, 0))
            return false
        }
        val tracked = toInstant(trackedEventAttributes) ?: return false
        val trackedDay = tracked.atOffset(ZoneOffset.UTC).toLocalDate()
        val today = LocalDate.now(ZoneOffset.UTC)
        val operator = attributeFilter.operator
        if (operator == ConditionOperator.TODAY) return trackedDay == today
        val value = attributeFilter.value ?: return false
        if (operator == ConditionOperator.BETWEEN && attributeFilter.value1 == null) {
            Logger2.print(1, message = DateEvaluatorMessage(this, 1))
            return false
        }
        if (valueType == TimeReference.ABSOLUTE) {
            val date = toInstant(value) ?: return false
            return when (operator) {
                ConditionOperator.BEFORE -> tracked.isBefore(date)
                ConditionOperator.AFTER -> tracked.isAfter(date)
                ConditionOperator.ON -> trackedDay == date.atOffset(ZoneOffset.UTC).toLocalDate()
                ConditionOperator.BETWEEN -> {
                    val end = toInstant(attributeFilter.value1!!) ?: return false
                    !tracked.isBefore(date) && !tracked.isAfter(end)
                }
                else -> notSupported()
            }
        }
        // Relative values: a day that many days back or ahead of today.
        val sign = if (valueType == TimeReference.PAST) -1L else 1L
        val day = today.plusDays(sign * value.jsonPrimitive.long)
        return when (operator) {
            ConditionOperator.IN_THE_LAST -> !trackedDay.isBefore(day) && !trackedDay.isAfter(today)
            ConditionOperator.IN_THE_NEXT -> !trackedDay.isBefore(today) && !trackedDay.isAfter(day)
            ConditionOperator.ON -> trackedDay == day
            ConditionOperator.BEFORE -> trackedDay.isBefore(day)
            ConditionOperator.AFTER -> trackedDay.isAfter(day)
            ConditionOperator.BETWEEN -> {
                val other = today.plusDays(sign * attributeFilter.value1!!.jsonPrimitive.long)
                val first = if (day.isBefore(other)) day else other
                val last = if (day.isBefore(other)) other else day
                !trackedDay.isBefore(first) && !trackedDay.isAfter(last)
            }
            else -> notSupported()
        }
    }

    private fun notSupported(): Boolean {
        Logger2.print(1, message = DateEvaluatorMessage(this, 2))
        return false
    }

    private fun toInstant(element: JsonElement): Instant? {
        val primitive = element.jsonPrimitive
        primitive.longOrNull?.let { return Instant.ofEpochMilli(it) }
        return try {
            OffsetDateTime.parse(primitive.content).toInstant()
        } catch (t: Throwable) {
            try {
                LocalDate.parse(primitive.content).atStartOfDay().toInstant(ZoneOffset.UTC)
            } catch (t: Throwable) {
                null
            }
        }
    }
}
