// Stand-in for Guava's ExecutionSequencer task executor (private in Guava): only its run state, held atomically.
package com.google.common.util.concurrent;

import java.util.concurrent.atomic.AtomicReference;

public class G_2 extends AtomicReference<F_2> {
}
