/*
 * Converts an SdkConfiguration to and from a structured format by hand, through a sixteen-element
 * class descriptor named InitConfig. The descriptor fixes each element's name and index, and
 * deserialize and serialize both address elements by those same numbers, so the three blocks must
 * stay in step. Decoding starts from a configuration built with an empty app id and overwrites
 * only the elements the input contains. Encoding writes every element in index order.
 */
package serializers.core

import app.init.SdkConfiguration
import app.model.SegmentType
import app.settings.model.SourceType
import config.CardConfig
import config.DataSyncConfig
import config.EnvironmentConfig
import config.InAppConfig
import config.LogConfig
import config.NetworkRequestConfig
import config.ProjectConfig
import config.PushConfig
import config.RttConfig
import config.StorageSecurityConfig
import config.TrackingOptOutConfig
import config.UserRegistrationConfig
import datacenter.DataCenter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class InitConfigSerializer : KSerializer<SdkConfiguration> {

    /**
     * Element order sets the indices: appId is 0 and projectConfig is 15. Inserting or moving an
     * entry shifts every later index used in deserialize and serialize. Marking all of them
     * optional lets input leave any of them out.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("InitConfig") {
        element("appId", String.serializer().descriptor, isOptional = true)
        element("initState", DataCenter.serializer().descriptor, isOptional = true)
        element("cardConfig", CardConfig.serializer().descriptor, isOptional = true)
        element("push", PushConfig.serializer().descriptor, isOptional = true)
        element("log", LogConfig.serializer().descriptor, isOptional = true)
        element("trackingOptOut", TrackingOptOutConfig.serializer().descriptor, isOptional = true)
        element("rtt", RttConfig.serializer().descriptor, isOptional = true)
        element("inApp", InAppConfig.serializer().descriptor, isOptional = true)
        element("dataSync", DataSyncConfig.serializer().descriptor, isOptional = true)
        // Only this element uses a nullable serializer, so an explicit null in the input decodes
        // without error.
        element("sessionStore", SegmentType.serializer().nullable.descriptor, isOptional = true)
        element("storageSecurityConfig", StorageSecurityConfig.serializer().descriptor, isOptional = true)
        element("networkRequestConfig", NetworkRequestConfig.serializer().descriptor, isOptional = true)
        element("userRegistrationConfig", UserRegistrationConfig.serializer().descriptor, isOptional = true)
        element("environmentConfig", EnvironmentConfig.serializer().descriptor, isOptional = true)
        // The companion's serializer is cast to KSerializer<SourceType>, and the same cast
        // reappears at index 14 in both methods.
        element("sourceType", (SourceType.Companion.serializer() as KSerializer<SourceType>).descriptor, isOptional = true)
        element("projectConfig", ProjectConfig.serializer().descriptor, isOptional = true)
    }

    /**
     * Builds the result by mutation, so any element absent from the input keeps what
     * SdkConfiguration("") set. For example, input with no appId yields an empty app id.
     */
    override fun deserialize(decoder: Decoder): SdkConfiguration {
        val compositeInput = decoder.beginStructure(descriptor)
        val result = SdkConfiguration("")

        // decodeElementIndex may report elements in any order, so each branch assigns by index
        // rather than by position. DECODE_DONE ends the structure.
        loop@ while (true) {
            when (compositeInput.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop

                // A repeated appId key just assigns again, so the last occurrence wins.
                0 -> result.appId = compositeInput.decodeStringElement(descriptor, 0)
                // Passing null as the previous value means a repeated key replaces the earlier
                // object rather than merging into it.
                1 -> result.initState = compositeInput.decodeSerializableElement(
                    descriptor, 1, DataCenter.serializer(), null
                )
                2 -> result.cardConfig = compositeInput.decodeSerializableElement(
                    descriptor, 2, CardConfig.serializer(), null
                )
                3 -> result.push = compositeInput.decodeSerializableElement(
                    descriptor, 3, PushConfig.serializer(), null
                )
                4 -> result.log = compositeInput.decodeSerializableElement(
                    descriptor, 4, LogConfig.serializer(), null
                )
                5 -> result.trackingOptOut = compositeInput.decodeSerializableElement(
                    descriptor, 5, TrackingOptOutConfig.serializer(), null
                )
                6 -> result.rtt = compositeInput.decodeSerializableElement(
                    descriptor, 6, RttConfig.serializer(), null
                )
                7 -> result.inApp = compositeInput.decodeSerializableElement(
                    descriptor, 7, InAppConfig.serializer(), null
                )
                8 -> result.dataSync = compositeInput.decodeSerializableElement(
                    descriptor, 8, DataSyncConfig.serializer(), null
                )
                // The value is decoded with the nullable serializer and assigned only through let,
                // so an explicit null leaves sessionStore at its constructed value instead of
                // clearing it.
                9 -> compositeInput.decodeSerializableElement(
                    descriptor, 9, SegmentType.serializer().nullable, null
                )?.let { result.sessionStore = it }
                10 -> result.storageSecurityConfig = compositeInput.decodeSerializableElement(
                    descriptor, 10, StorageSecurityConfig.serializer(), null
                )
                11 -> result.networkRequestConfig = compositeInput.decodeSerializableElement(
                    descriptor, 11, NetworkRequestConfig.serializer(), null
                )
                12 -> result.userRegistrationConfig = compositeInput.decodeSerializableElement(
                    descriptor, 12, UserRegistrationConfig.serializer(), null
                )
                13 -> result.environmentConfig = compositeInput.decodeSerializableElement(
                    descriptor, 13, EnvironmentConfig.serializer(), null
                )
                14 -> result.sourceType = compositeInput.decodeSerializableElement(
                    descriptor, 14, (SourceType.Companion.serializer() as KSerializer<SourceType>), null
                )
                15 -> result.projectConfig = compositeInput.decodeSerializableElement(
                    descriptor, 15, ProjectConfig.serializer(), null
                )
                // Any other index is skipped.
                else -> {}
            }
        }

        // endStructure must follow the loop because it closes the structure opened by
        // beginStructure, letting the decoder continue with whatever encloses this object.
        compositeInput.endStructure(descriptor)
        return result
    }

    /**
     * Writes all sixteen elements in index order, including ones that still hold their defaults,
     * since nothing here skips an element.
     */
    override fun serialize(encoder: Encoder, value: SdkConfiguration) {
        val output = encoder.beginStructure(descriptor)

        // Index 0 pairs with decodeStringElement in deserialize, so changing either call alone
        // breaks the round trip.
        output.encodeStringElement(descriptor, 0, value.appId)
        output.encodeSerializableElement(
            descriptor, 1, DataCenter.serializer(), value.initState
        )
        output.encodeSerializableElement(
            descriptor, 2, CardConfig.serializer(), value.cardConfig
        )
        output.encodeSerializableElement(
            descriptor, 3, PushConfig.serializer(), value.push
        )
        output.encodeSerializableElement(
            descriptor, 4, LogConfig.serializer(), value.log
        )
        output.encodeSerializableElement(
            descriptor, 5, TrackingOptOutConfig.serializer(), value.trackingOptOut
        )
        output.encodeSerializableElement(
            descriptor, 6, RttConfig.serializer(), value.rtt
        )
        output.encodeSerializableElement(
            descriptor, 7, InAppConfig.serializer(), value.inApp
        )
        output.encodeSerializableElement(
            descriptor, 8, DataSyncConfig.serializer(), value.dataSync
        )
        output.encodeSerializableElement(
            descriptor, 9, SegmentType.serializer().nullable, value.integrationPartner
        )
        output.encodeSerializableElement(
            descriptor, 10, StorageSecurityConfig.serializer(), value.storageSecurityConfig
        )
        output.encodeSerializableElement(
            descriptor, 11, NetworkRequestConfig.serializer(), value.networkRequestConfig
        )
        output.encodeSerializableElement(
            descriptor, 12, UserRegistrationConfig.serializer(), value.userRegistrationConfig
        )
        output.encodeSerializableElement(
            descriptor, 13, EnvironmentConfig.serializer(), value.environmentConfig
        )
        // Uses the same cast serializer as the descriptor and deserialize, so all three agree on
        // how sourceType is represented.
        output.encodeSerializableElement(
            descriptor, 14, (SourceType.Companion.serializer() as KSerializer<SourceType>), value.sourceType
        )
        output.encodeSerializableElement(
            descriptor, 15, ProjectConfig.serializer(), value.projectConfig
        )

        // Closing the structure after the last element lets the encoder finish the object.
        output.endStructure(descriptor)
    }
}
