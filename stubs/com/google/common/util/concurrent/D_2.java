// Stand-in for Guava's aggregate future state (package-private in Guava, so out of reach under its own name): only the type.
package com.google.common.util.concurrent;

public abstract class D_2 {
}
