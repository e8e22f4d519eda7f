// Stand-in for a Kotlin standard-library internal of kotlin.collections (obfuscated name): the string-building helpers the decompiled texts call.
package kotlin.collections;

public final class c_2 {

    private c_2() {
    }

    /** Appends the three parts to the builder in order and returns its text. */
    public static String o(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    /** The text followed by the number. */
    public static String k(int value, String text) {
        return text + value;
    }

    /** Appends the number and then the text to the builder and returns its text. */
    public static String l(int value, String text, StringBuilder builder) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }
}
