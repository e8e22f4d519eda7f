// Stand-in for a Kotlin standard-library internal of kotlin.time (obfuscated name): the character a duration or instant parser matches, kept as given.
package kotlin.time;

public final class b {
    public final char c;

    public b(char c) {
        this.c = c;
    }
}
