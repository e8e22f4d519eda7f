/*
 * Acts as many small one-argument functions behind one type. The case is fixed by caseIndex at
 * construction, so an instance always runs the same branch. Cases set JsonBuilder flags, add
 * serial descriptor elements, read CappingCounts fields, check window insets and log the result,
 * look up serializers for a KClass, and format a byte or a JSON map entry as text. Any index
 * outside 0 to 28 casts p to Char and passes it to b. Each case first casts p to the type it
 * expects, so a mismatched argument throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)
package app.functions

import cards.internal.model.GlobalCampaignState
import androidx.core.view.WindowInsetsCompat
import cards.model.DisplayControl
import com.google.firebase.sessions.FirebaseSessionsComponent
import app.midavik.CappingCounts
import insets.InsetsAction
import kf.q_2
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlin.time.b
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.isInterface
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.internal.printQuoted
import kotlinx.serialization.serializerOrNull
import logging.Logger2
import origin.DataOriginModel
import userdeletion.BooleanLogMessages
import values.EmptyValue

/** Runs one of several small functions, picked by [caseIndex]. */
@Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
class SwitchingFunction(@JvmField val caseIndex: Int) : Function1<Any?, Any?> {
    @SuppressWarnings("CyclomaticComplexMethod")
    override fun invoke(p: Any?): Any? = when (caseIndex) {
        // %02x pads to two hex digits and shows a negative Byte as its unsigned value, so 10 gives
        // "0a" and -1 gives "ff".
        0 -> (p as Byte).run { "%02x".format(this) }
        // The JsonBuilder cases change the builder in place and return Unit, because each run
        // block ends in an assignment.
        1 -> (p as JsonBuilder).run {
            isLenient = true
            explicitNulls = false
        }

        2 -> (p as JsonBuilder).run {
            isLenient = true
            explicitNulls = false
            ignoreUnknownKeys = true
        }

        3 -> (p as JsonBuilder).run {
            isLenient = true
            explicitNulls = false
            ignoreUnknownKeys = true
        }

        // Each element call registers one named field with its type's descriptor, in this order.
        4 -> (p as ClassSerialDescriptorBuilder).run {
            element("id", StringSerializer.descriptor, emptyList())
            element("user_activity", GlobalCampaignState.serializer().descriptor, emptyList())
            element("display_controls", DisplayControl.serializer().descriptor, emptyList())
        }

        // The first cast throws if p is not a CoroutineContext.Element, while as? yields null for
        // an element of another kind.
        5 -> (p as CoroutineContext.Element) as? Me.B_2
        6 -> (p as CoroutineContext.Element) as? Me.j0_2
        7 -> (p as DataOriginModel).mode
        8 -> (p as JsonBuilder).run {
            explicitNulls = false
        }

        9 -> {
            // Only null passes a cast to Void?, so a non-null argument throws before EMPTY is
            // returned.
            p as Void?
            EmptyValue.EMPTY
        }

        // Cases 10 to 15 return one counter field of the given CappingCounts.
        10 -> (p as CappingCounts).anyTags
        11 -> (p as CappingCounts).screenLoad
        12 -> (p as CappingCounts).allTags
        13 -> (p as CappingCounts).customEvent
        14 -> (p as CappingCounts).allCampaigns
        15 -> (p as CappingCounts).sessionStart
        16 -> (p as JsonBuilder).run {
            isLenient = true
            encodeDefaults = true
        }

        17 -> {
            val visible = (p as WindowInsetsCompat).isVisible(2)
            val logger = Logger2.lazyInstance
            // The value is logged before it is returned, so each call of cases 17 and 18 writes a
            // log entry.
            Logger2.log(logger.value, 0, null, null, BooleanLogMessages(11, visible), 7)
            visible
        }

        18 -> {
            val visible = (p as WindowInsetsCompat).isVisible(1)
            val logger = Logger2.lazyInstance
            Logger2.log(logger.value, 0, null, null, BooleanLogMessages(10, visible), 7)
            visible
        }

        19 -> {
            val insets = (p as WindowInsetsCompat).getInsets(2)
            // Only left, right and bottom count, so insets whose only positive side is the top give false.
            val hasInsets = insets.left > 0 || insets.right > 0 || insets.bottom > 0
            val logger = Logger2.lazyInstance
            Logger2.log(logger.value, 0, null, null, InsetsAction(hasInsets, insets, 5), 7)
            hasInsets
        }

        20 -> (p as JsonBuilder).run {
            ignoreUnknownKeys = true
        }

        21 -> FirebaseSessionsComponent.MainModule.Companion.c(p as D0.b_2)
        // The fallback via PolymorphicSerializer is tried only when serializerOrNull returns null and
        // isInterface accepts the class; otherwise the result is null.
        22 -> (p as KClass<Any>).let { klass ->
            klass.serializerOrNull() ?: if (klass.isInterface()) PolymorphicSerializer(klass) else null
        }

        // Same lookup as case 22. nullable is applied only to a non-null result.
        23 -> (p as KClass<Any>).let { klass ->
            (klass.serializerOrNull() ?: if (klass.isInterface()) PolymorphicSerializer(klass) else null)?.let { it.nullable }
        }

        24 -> (p as JsonBuilder).run {
            encodeDefaults = true
            explicitNulls = false
            isLenient = true
            ignoreUnknownKeys = true
        }

        // Cases 25 and 26 only check the argument's type and add no elements.
        25 -> {
            p as ClassSerialDescriptorBuilder
            Unit
        }

        26 -> {
            p as ClassSerialDescriptorBuilder
            Unit
        }

        // Adds five elements named after JSON element kinds, in this order.
        27 -> (p as ClassSerialDescriptorBuilder).let { builder ->
            builder.element("JsonPrimitive", q_2(ha.o_2(26)))
            builder.element("JsonNull", q_2(ha.o_2(27)))
            builder.element("JsonLiteral", q_2(ha.o_2(28)))
            builder.element("JsonObject", q_2(ha.o_2(29)))
            builder.element("JsonArray", q_2(kf.o_2(0)))
        }

        28 -> (p as Map.Entry<String, JsonElement>).let { (key, value) ->
            val builder = StringBuilder()
            // printQuoted writes the key in double quotes with escaping, so key a with primitive
            // value 1 yields "a":1.
            builder.printQuoted(key)
            // The value is appended through its toString after the key written by printQuoted.
            builder.append(':').append(value).toString()
        }

        else -> b(p as Char)
    }
}
