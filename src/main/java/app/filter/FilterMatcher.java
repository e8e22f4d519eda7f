package app.filter;

import condition.model.AttributeFilter;

import kotlinx.serialization.json.JsonElement;

/**
 * Decides whether a JSON element satisfies one attribute filter.
 */
public interface FilterMatcher {
    boolean matches(AttributeFilter attributeFilter, JsonElement jsonElement);
}
