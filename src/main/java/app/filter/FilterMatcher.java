package app.filter;

import condition.model.AttributeFilter;

import kf.m_2;

/**
 * Decides whether a JSON element satisfies one attribute filter.
 */
public interface FilterMatcher {
    boolean matches(AttributeFilter attributeFilter, m_2 jsonElement);
}
