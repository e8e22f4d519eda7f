// Stand-in for an obfuscated library class that owns an InAppController; no members are called.
package P1;

public class G_2 {
}
