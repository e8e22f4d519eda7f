package util;

import java.util.Iterator;

/**
 * String-building helpers shared by log texts and toString methods. The builder forms append
 * their arguments in order to the builder passed in and return its text.
 */
public final class StringUtils {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        return concat(builder, value, suffix);
    }

    public static String buildString(StringBuilder builder, String value, String suffix) {
        return concat(builder, value, suffix);
    }

    public static String appendWithString(StringBuilder builder, String value, String suffix) {
        return concat(builder, value, suffix);
    }

    public static String appendCharAndBuild(StringBuilder builder, String value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendWithChar(StringBuilder builder, String value, char suffix) {
        return appendCharAndBuild(builder, value, suffix);
    }

    public static String appendAndToString(StringBuilder builder, String value, char suffix) {
        return appendCharAndBuild(builder, value, suffix);
    }

    public static String appendWithBoolean(StringBuilder builder, boolean value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /** Ends a toString text: the last field's value, then the closing char. */
    public static String appendBooleanAndClose(StringBuilder builder, boolean value, char close) {
        return appendWithBoolean(builder, value, close);
    }

    public static String appendIntAndClose(StringBuilder builder, int value, char close) {
        builder.append(value);
        builder.append(close);
        return builder.toString();
    }

    /** For example: wrap("Params(info=", ')', "x") gives "Params(info=x)". */
    public static String wrap(String prefix, char close, String value) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(close);
        return builder.toString();
    }

    public static String join(String first, String separator, String last) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(separator);
        builder.append(last);
        return builder.toString();
    }

    /** A builder already holding both values; the caller appends the rest. */
    public static StringBuilder newPairBuilder(String first, long second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    /**
     * For a loop whose element cast can never succeed: takes the element and gives the exception
     * the cast would throw.
     */
    public static ClassCastException unexpectedElement(Iterator iterator) {
        iterator.next();
        return new ClassCastException();
    }
}
