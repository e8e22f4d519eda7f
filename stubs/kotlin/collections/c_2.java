// Stand-in for a Kotlin standard-library internal of kotlin.collections (obfuscated name): the string-building helper the decompiled log texts call.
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
}
