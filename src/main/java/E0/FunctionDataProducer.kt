package E0

import D0.b_2
import D0.c_2

/**
 * Produces new data by calling the given function.
 * @param produceNewData function to produce new Data
 */
class FunctionDataProducer(val produceNewData : (task: b_2) -> Any)  : c_2 {
    /**
     * Passes the task to the function and returns its result unchanged.
     */
    override fun a(task: b_2) : Any? {
        return produceNewData(task)
    }
}
