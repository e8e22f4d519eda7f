// Stand-in for an obfuscated library interface: maps one long value to another.
package l2;

public interface h_2 {
    long a(long value);
}
