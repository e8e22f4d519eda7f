// Stand-in for Guava's TrustedListenableFutureTask (package-private in Guava, so out of reach under its own name): only the type.
package com.google.common.util.concurrent;

import java.util.concurrent.Future;

public abstract class f0_2<V> implements Future<V> {
}
