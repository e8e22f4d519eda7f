package app.functions

import cards.internal.model.GlobalCampaignState
import cards.model.DisplayControl
import com.google.firebase.sessions.FirebaseSessionsComponent
import app.midavik.CappingCounts
import insets.InsetsAction
import jf.d0
import jf.t0_2
import kf.q_2
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlin.time.b
import logging.Logger2
import origin.DataOriginModel
import userdeletion.BooleanLogMessages
import values.EmptyValue

/** Runs one of several small functions, picked by [caseIndex]. */
@Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
class SwitchingFunction(@JvmField val caseIndex: Int) : Function1<Any?, Any?> {
    @SuppressWarnings("CyclomaticComplexMethod")
    override fun invoke(p: Any?): Any? = when (caseIndex) {
        // Formats as two lowercase hex digits. A negative byte is taken as unsigned, so 10 gives
        // "0a" and -1 gives "ff".
        0 -> (p as Byte).run { "%02x".format(this) }
        1 -> (p as kf.h_2).run {
            d = true
            b = false
        }

        2 -> (p as kf.h_2).run {
            d = true
            b = false
            c = true
        }

        3 -> (p as kf.h_2).run {
            d = true
            b = false
            c = true
        }

        4 -> (p as hf.a_2).run {
            a("id", t0_2.b, emptyList())
            a("user_activity", GlobalCampaignState.serializer().descriptor, emptyList())
            a("display_controls", DisplayControl.serializer().descriptor, emptyList())
        }

        // The safe cast returns null for an element of another type instead of throwing.
        5 -> (p as CoroutineContext.Element) as? Me.B_2
        6 -> (p as CoroutineContext.Element) as? Me.j0_2
        7 -> (p as DataOriginModel).mode
        8 -> (p as kf.h_2).run {
            b = false
        }

        9 -> {
            // Casting to Void? succeeds only for null, so any non-null argument throws
            // ClassCastException; null yields EmptyValue.EMPTY.
            p as Void?
            EmptyValue.EMPTY
        }

        10 -> (p as CappingCounts).trackedCampaigns
        11 -> (p as CappingCounts).lastUpdatedDate
        12 -> (p as CappingCounts).impressionsDaily
        13 -> (p as CappingCounts).impressionsTotal
        14 -> (p as CappingCounts).sdkInstalledDateTime
        15 -> (p as CappingCounts).clicksTotal
        16 -> (p as kf.h_2).run {
            d = true
            a = true
        }

        17 -> {
            val visible = (p as n0.r0_2).a.t(2)
            val logger = Logger2.lazyInstance
            LoggerFunctions.log(0, null, null, BooleanLogMessages(11, visible), 7)
            visible
        }

        18 -> {
            val visible = (p as n0.r0_2).a.t(1)
            val logger = Logger2.lazyInstance
            LoggerFunctions.log(0, null, null, BooleanLogMessages(10, visible), 7)
            visible
        }

        19 -> {
            val insets = (p as n0.r0_2).a.i(2)
            // Only a, c and d count, so insets whose only positive field is b give false.
            val hasInsets = insets.a > 0 || insets.c > 0 || insets.d > 0
            val logger = Logger2.lazyInstance
            LoggerFunctions.log(0, null, null, InsetsAction(hasInsets, insets, 5), 7)
            hasInsets
        }

        20 -> (p as kf.h_2).run {
            c = true
        }

        21 -> FirebaseSessionsComponent.MainModule.Companion.c(p as D0.b_2)
        // The fallback via ff.d_2 is tried only when H1.h_2.v returns null and d0.c accepts the
        // class; otherwise the result is null.
        22 -> (p as KClass<Any>).let { klass ->
            H1.h_2.v(klass) ?: if (d0.c(klass)) ff.d_2(klass) else null
        }

        // Same lookup as case 22. gf.a_2.c is applied only to a non-null result.
        23 -> (p as KClass<Any>).let { klass ->
            (H1.h_2.v(klass) ?: if (d0.c(klass)) ff.d_2(klass) else null)?.let { gf.a_2.c(it) }
        }

        24 -> (p as kf.h_2).run {
            a = true
            b = false
            d = true
            c = true
        }

        25 -> {
            // The cast still throws for a wrong argument type, even though nothing else is done.
            p as hf.a_2
            Unit
        }

        26 -> {
            p as hf.a_2
            Unit
        }

        27 -> (p as hf.a_2).let { builder ->
            hf.a_2.b(builder, "JsonPrimitive", q_2(ha.o_2(26)))
            hf.a_2.b(builder, "JsonNull", q_2(ha.o_2(27)))
            hf.a_2.b(builder, "JsonLiteral", q_2(ha.o_2(28)))
            hf.a_2.b(builder, "JsonObject", q_2(ha.o_2(29)))
            hf.a_2.b(builder, "JsonArray", q_2(kf.o_2(0)))
        }

        28 -> (p as Map.Entry<String, kf.m_2>).let { (key, value) ->
            val builder = StringBuilder()
            lf.C_2.a(builder, key)
            // The value is appended through its toString after the key written by lf.C_2.a.
            builder.append(':').append(value).toString()
        }

        else -> b(p as Char)
    }
}
