// Stand-in for Guava's aggregate future state (package-private in Guava, so out of reach under its own name): the type and the two callbacks the tree calls.
package com.google.common.util.concurrent;

public abstract class D_2 {

    /** One input future completed. */
    public void l(ListenableFuture<?> future) {
    }

    /** All input futures completed. */
    public void i(collect.FrozenCollection<?> futures) {
    }
}
