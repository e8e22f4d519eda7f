/*
 * On each invocation, queues a ResultTask with index 1, carrying the captured Ref itself, on the
 * controller's executor, and returns as soon as the task is queued.
 */
package app.callbacks

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Hands the captured [reference] to the [controller]'s executor.
 */
class ExecuteLambda(@JvmField val controller: ResultController, @JvmField val reference: Ref.ObjectRef<*>) :
    Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        controller.executor().execute(
            ResultTask(
                1,
                controller,
                reference
            )
        )
    }
}
