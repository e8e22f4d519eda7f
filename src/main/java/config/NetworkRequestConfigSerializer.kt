/*
 * Converts NetworkRequestConfig to and from kotlinx.serialization formats and hands the nested
 * configs to their own serializers by element index. All four elements are optional. deserialize
 * starts from null or the default and fills in whatever the input holds. serialize skips any
 * element equal to its constructor default unless the format asks for defaults. The default values
 * are spelled out in both directions, so they must match the data class defaults for a round trip
 * to stay stable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package config

import kotlinx.serialization.builtins.serializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
public object NetworkRequestConfigSerializer :
    kotlinx.serialization.internal.GeneratedSerializer<NetworkRequestConfig> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.descriptors.buildClassSerialDescriptor("com.moengage.core.config.NetworkRequestConfig") {
            // isOptional = true lets formats accept input in which these keys are absent.
            element("networkDataSecurityConfig", NetworkDataSecurityConfigSerializer.descriptor, isOptional = true)
            element("networkAuthorizationConfig", NetworkAuthorizationConfigSerializer.descriptor, isOptional = true)
            element("shouldCacheConnection", kotlin.Boolean.serializer().descriptor, isOptional = true)
            element("domainConfig", DomainConfigSerializer.descriptor, isOptional = true)
        }


    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): NetworkRequestConfig {
        val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
            this.descriptor
        val inputComposite: kotlinx.serialization.encoding.CompositeDecoder =
            decoder.beginStructure(descriptor)
        var flag: Boolean = true
        var index: Int = 0
        var value: NetworkDataSecurityConfig? = null
        var value0: NetworkAuthorizationConfig? = null
        // Starts at true, the constructor default, because no fallback is applied to this field
        // after the loop.
        var value1: Boolean = true
        var value2: DomainConfig? = null
        loop1@while (flag) {
            when (val elementIndex = inputComposite.decodeElementIndex(descriptor)) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> flag = false
                0 -> {
                    // If the key appears again, the object decoded earlier is passed to the nested
                    // serializer as the previous value.
                    value = inputComposite.decodeSerializableElement(descriptor, 0,
                            NetworkDataSecurityConfigSerializer, value)
                    index = index or 0b1
                }
                1 -> {
                    value0 = inputComposite.decodeSerializableElement(descriptor, 1,
                            NetworkAuthorizationConfigSerializer, value0)
                    index = index or 0b10
                }
                2 -> {
                    value1 =
                        inputComposite.decodeBooleanElement(descriptor, 2)
                    index = index or 0b100
                }
                3 -> {
                    value2 = inputComposite.decodeSerializableElement(descriptor, 3,
                            DomainConfigSerializer, value2)
                    index = index or 0b1000
                }
                else -> throw kotlinx.serialization.UnknownFieldException(elementIndex)
            }
        }
        inputComposite.endStructure(descriptor)
        // Absent elements fall back to the same defaults the data class declares. For example,
        // input holding only shouldCacheConnection=false yields default security, authorization
        // and domain configs with caching turned off.
        return NetworkRequestConfig(
            networkDataSecurityConfig =
            value?:NetworkDataSecurityConfig(false, "", ""),
            networkAuthorizationConfig =
            value0?:NetworkAuthorizationConfig(false, false),
            shouldCacheConnection = value1,
            domainConfig = value2?:DomainConfig("")
        )
    }


    override fun typeParametersSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> {
        return emptyArray()
    }


    override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> {
        return arrayOf(NetworkDataSecurityConfigSerializer, NetworkAuthorizationConfigSerializer,
                kotlin.Boolean.serializer(), DomainConfigSerializer)
    }


    override fun serialize(
        encoder: kotlinx.serialization.encoding.Encoder,
        value: NetworkRequestConfig,
    ): Unit {
        val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
            this.descriptor
        val output: kotlinx.serialization.encoding.CompositeEncoder =
            encoder.beginStructure(descriptor)
        // An element is written when the format requests defaults through
        // shouldEncodeElementDefault or when the value differs from its default. Under a format
        // that omits defaults, a config built with no arguments produces an empty structure.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.networkDataSecurityConfig !=
                NetworkDataSecurityConfig(false, "", "")) {
            output.encodeSerializableElement(descriptor, 0, NetworkDataSecurityConfigSerializer,
                    value.networkDataSecurityConfig)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.networkAuthorizationConfig !=
                NetworkAuthorizationConfig(false, false)) {
            output.encodeSerializableElement(descriptor, 1, NetworkAuthorizationConfigSerializer,
                    value.networkAuthorizationConfig)
        }
        // The boolean's default is true, so when defaults are skipped only false is written.
        // Reading then restores true from value1's starting value.
        if (output.shouldEncodeElementDefault(descriptor, 2) || !value.shouldCacheConnection) {
            output.encodeBooleanElement(descriptor, 2, value.shouldCacheConnection)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.domainConfig != DomainConfig("")) {
            output.encodeSerializableElement(descriptor, 3, DomainConfigSerializer,
                    value.domainConfig)
        }
        output.endStructure(descriptor)
    }
}
