// Stand-in for Health Connect's record-class-to-proto converter: the data type named after the record class.
package converters

import androidx.health.platform.client.proto.z_2
import kotlin.reflect.KClass

fun KClass<*>.toProtoDataType(): z_2 {
    val builder = z_2.t()
    builder.c()
    z_2.q(builder.b as z_2, simpleName ?: throw UnsupportedOperationException("Not supported yet: $this"))
    return builder.a() as z_2
}
