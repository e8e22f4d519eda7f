/*
 * Wraps a producer request as a result source of closeable references: construction sets the
 * request going at once, each result handed out is a clone, and stored results are closed here.
 */
package app.imagepipeline.consumer

import com.facebook.imagepipeline.producers.M_2
import com.facebook.imagepipeline.producers.P_2
import com.facebook.imagepipeline.producers.V_2
import com.facebook.imagepipeline.producers.x_2
import tracing.ProducerLog
import references.CloseableReference
import datasource.BaseResultConsumer

class RequestResultConsumer(
    producer:             P_2,
    val settableProducerContext: V_2,
    val requestListener: x_2)
    : BaseResultConsumer<CloseableReference>() {

    init {
        ProducerLog.isTracing()
        val extras = settableProducerContext.f
        ProducerLog.isTracing()
        requestListener.j(settableProducerContext)
        ProducerLog.isTracing()
        // The producer is started from the constructor, so results can arrive before the object is
        // fully used.
        producer.a(M_2(this, 1), settableProducerContext)
    }

    override fun closeResult(image: CloseableReference?) {
        CloseableReference.closeSafely(image)
    }

    public override fun getResult(): CloseableReference? {
        // A clone is handed out, so each caller owns and must close its own copy.
        return CloseableReference.cloneOrNull(super.getResult())
    }

    override fun close(): Boolean {
        // A false from the base close is passed straight back and the listener is not called.
        if (!super.close()) return false
        if (!isFinished()) {
            requestListener.h(settableProducerContext)
            settableProducerContext.e()
        }
        return true
    }
}
