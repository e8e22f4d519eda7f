// Stand-in for kotlinx-serialization's sealed-class descriptor lambda (obfuscated name): kind 0 adds one element per subclass, by its serial name.
@file:OptIn(InternalSerializationApi::class)

package ff

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

class e_2(@JvmField val serializer: SealedClassSerializer<*>, @JvmField val kind: Int) : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        // The sealed descriptor holds the subclasses under its "value" element.
        val subclasses = serializer.descriptor.getElementDescriptor(1)
        for (i in 0 until subclasses.elementsCount) {
            builder.element(subclasses.getElementName(i), subclasses.getElementDescriptor(i))
        }
    }
}
