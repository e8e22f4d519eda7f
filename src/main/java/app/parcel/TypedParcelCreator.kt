/*
 * Acts as a single Parcelable.Creator for eighteen parcel types, picking the type from
 * parcelCreatorIndex, which is fixed at construction. createFromParcel decodes in one of three
 * ways: handing the parcel to the type's own constructor, walking a length-delimited run of tagged
 * fields with ParcelFieldReader, or reading a storage tag and then proto bytes, either inline or
 * through ParcelStorage. newArray switches on the same index, so each index pairs a decoder with
 * an array of the matching element type.
 */
package app.parcel

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.health.platform.client.permission.Permission
import androidx.health.platform.client.proto.J0_2
import androidx.health.platform.client.proto.R0_2
import androidx.health.platform.client.proto.X0
import androidx.health.platform.client.proto.Z0_2
import androidx.health.platform.client.proto.b1
import androidx.health.platform.client.proto.d1_2
import androidx.health.platform.client.proto.f1_2
import androidx.health.platform.client.proto.h1_2
import androidx.health.platform.client.proto.j1_2
import androidx.health.platform.client.proto.k1_2
import androidx.versionedparcelable.ParcelImpl
import com.google.android.gms.common.internal.C_2
import com.google.android.gms.common.internal.D_2
import common.ResultParcel
import healthdata.DataPointParcel
import healthdata.IdentityParcel
import healthdata.PermissionParcel
import healthdata.RequestParcel
import healthdata.ResponseParcel
import healthdata.StatusParcel
import healthresult.DataPointUidParcel
import healthresult.HealthRecordParcel
import healthresult.ProtoParcel
import payload.ClientPayload
import payload.IntentPayload
import payload.QueryPayload
import payload.StringListPayload
import safeparcel.ParcelFieldReader
import savedstate.StateParcel
import session.SessionParcel
import storage.ParcelStorage

/**
 * Indices 0 to 16 select specific types; every other value, negative ones included, selects
 * ProtoParcel in both methods.
 */
class TypedParcelCreator(val parcelCreatorIndex: Int) :
    Parcelable.Creator<Any?> {
    override fun createFromParcel(parcel: Parcel): Any? {
        return when (parcelCreatorIndex) {
            // The constructor reads first, then one more byte is read: any nonzero value gives
            // true, zero gives false.
            0 -> FlagParcel(parcel).also { it.flag = parcel.readByte() != 0.toByte() }
            1 -> {
                // readHeader yields the end offset of this object's data; the loop reads tagged
                // fields until the parcel position reaches it.
                val end = ParcelFieldReader.readHeader(parcel)
                var intent: Intent? = null
                var versionCode = 0
                var resultCode = 0
                while (parcel.dataPosition() < end) {
                    // Each field starts with one int header, which is passed on to every
                    // ParcelFieldReader call for that field.
                    val header = parcel.readInt()
                    // The field id sits in the low 16 bits of the header
                    when (header and 0xFFFF) {
                        // Fields may arrive in any order; ids with no case here are skipped with
                        // skipField, and a field that never appears keeps its default of 0 or
                        // null.
                        1 -> versionCode = ParcelFieldReader.readInt(parcel, header)
                        2 -> resultCode = ParcelFieldReader.readInt(parcel, header)
                        3 -> intent = ParcelFieldReader.readParcelable(parcel, header, Intent.CREATOR)
                        else -> ParcelFieldReader.skipField(parcel, header)
                    }
                }
                // Called after the loop with the same end that readHeader returned.
                ParcelFieldReader.ensureAtEnd(parcel, end)
                // Argument order is versionCode, resultCode, intent, matching field ids 1 to 3.
                IntentPayload(versionCode, resultCode, intent)
            }

            2 -> {
                val end = ParcelFieldReader.readHeader(parcel)
                var items: ArrayList<String>? = null
                var text: String? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> items = ParcelFieldReader.readStringList(parcel, header)
                        2 -> text = ParcelFieldReader.readString(parcel, header)
                        else -> ParcelFieldReader.skipField(parcel, header)
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end)
                // Field 2 is passed first and field 1 second, the reverse of their ids.
                StringListPayload(text, items)
            }

            3 -> {
                // Same field walk as index 1, with only ids 1 and 2 known.
                val end = ParcelFieldReader.readHeader(parcel)
                var request: C_2? = null
                var versionCode = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> versionCode = ParcelFieldReader.readInt(parcel, header)
                        2 -> request = ParcelFieldReader.readParcelable(parcel, header, C_2.CREATOR)
                        else -> ParcelFieldReader.skipField(parcel, header)
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end)
                ClientPayload(versionCode, request)
            }

            4 -> {
                val end = ParcelFieldReader.readHeader(parcel)
                var result: ResultParcel? = null
                var versionCode = 0
                var response: D_2? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> versionCode = ParcelFieldReader.readInt(parcel, header)
                        2 -> result = ParcelFieldReader.readParcelable(parcel, header, ResultParcel.CREATOR)
                        // Field 2 is decoded with ResultParcel.CREATOR and field 3 with
                        // D_2.CREATOR; each stays null if absent.
                        3 -> response = ParcelFieldReader.readParcelable(parcel, header, D_2.CREATOR)
                        else -> ParcelFieldReader.skipField(parcel, header)
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end)
                QueryPayload(versionCode, result, response)
            }

            // As with index 0, the constructor reads first and the trailing int is assigned
            // afterwards.
            5 -> StateParcel(parcel).also { it.state = parcel.readInt() }
            // Indices 6 and 7 leave all reading to the type's constructor.
            6 -> ParcelImpl(parcel)
            7 -> SessionParcel(parcel)
            // Storage 0 keeps the proto bytes in the parcel itself
            8 -> when (val storage = parcel.readInt()) {
                // With tag 0, createByteArray may return null, and let then makes the whole result
                // null instead of building a Permission.
                0 -> parcel.createByteArray()?.let { Permission(J0_2.t(it)) }
                // With tag 1, ParcelStorage.readStored supplies the bytes to the same decoding
                // lambda; any other tag throws IllegalArgumentException, as in every branch from
                // index 8 on.
                1 -> ParcelStorage.readStored(parcel) { Permission(J0_2.t(it)) }
                else -> throw IllegalArgumentException("Unknown storage: $storage")
            }

            9 -> when (val storage = parcel.readInt()) {
                0 -> parcel.createByteArray()?.let { RequestParcel(R0_2.v(it)) }
                1 -> ParcelStorage.readStored(parcel) { RequestParcel(R0_2.v(it)) }
                else -> throw IllegalArgumentException("Unknown storage: $storage")
            }

            10 -> when (val storage = parcel.readInt()) {
                0 -> parcel.createByteArray()?.let { ResponseParcel(X0.t(it)) }
                1 -> ParcelStorage.readStored(parcel) { ResponseParcel(X0.t(it)) }
                else -> throw IllegalArgumentException("Unknown storage: $storage")
            }

            11 -> when (val storage = parcel.readInt()) {
                0 -> parcel.createByteArray()?.let {
                    // The parsed value is used twice, its t() and s() results becoming
                    // IdentityParcel's two arguments; the tag 1 path repeats the same steps.
                    val proto = Z0_2.v(it)
                    IdentityParcel(proto.t(), proto.s())
                }
                1 -> ParcelStorage.readStored(parcel) {
                    val proto = Z0_2.v(it)
                    IdentityParcel(proto.t(), proto.s())
                }
                else -> throw IllegalArgumentException("Unknown storage: $storage")
            }

            12 -> when (val storage = parcel.readInt()) {
                0 -> parcel.createByteArray()?.let { StatusParcel(b1.x(it)) }
                1 -> ParcelStorage.readStored(parcel) { StatusParcel(b1.x(it)) }
                else -> throw IllegalArgumentException("Unknown storage: $storage")
            }

            13 -> when (val storage = parcel.readInt()) {
                0 -> parcel.createByteArray()?.let {
                    val proto = d1_2.z(it)
                    val callingPackage = proto.u()
                    // Four accessors of one parsed value feed PermissionParcel, in the order x, u,
                    // w, v.
                    PermissionParcel(proto.x(), callingPackage, proto.w(), proto.v())
                }
                1 -> ParcelStorage.readStored(parcel) {
                    val proto = d1_2.z(it)
                    val callingPackage = proto.u()
                    PermissionParcel(proto.x(), callingPackage, proto.w(), proto.v())
                }
                else -> throw IllegalArgumentException("Unknown storage: $storage")
            }

            14 -> when (val storage = parcel.readInt()) {
                // The wrapped value is what r() returns on the parsed object, not the parsed
                // object itself.
                0 -> parcel.createByteArray()?.let { DataPointParcel(f1_2.t(it).r()) }
                1 -> ParcelStorage.readStored(parcel) { DataPointParcel(f1_2.t(it).r()) }
                else -> throw IllegalArgumentException("Unknown storage: $storage")
            }

            15 -> when (val storage = parcel.readInt()) {
                0 -> parcel.createByteArray()?.let { HealthRecordParcel(h1_2.r(it)) }
                1 -> ParcelStorage.readStored(parcel) { HealthRecordParcel(h1_2.r(it)) }
                else -> throw IllegalArgumentException("Unknown storage: $storage")
            }

            16 -> when (val storage = parcel.readInt()) {
                // Same shape as index 14, with j1_2.t parsing the bytes and r() unwrapping the
                // result.
                0 -> parcel.createByteArray()?.let { DataPointUidParcel(j1_2.t(it).r()) }
                1 -> ParcelStorage.readStored(parcel) { DataPointUidParcel(j1_2.t(it).r()) }
                else -> throw IllegalArgumentException("Unknown storage: $storage")
            }

            else -> when (val storage = parcel.readInt()) {
                // Any index not matched above lands here, so an unexpected index still reads a
                // storage tag and parses ProtoParcel bytes.
                0 -> parcel.createByteArray()?.let { ProtoParcel(k1_2.s(it)) }
                1 -> ParcelStorage.readStored(parcel) { ProtoParcel(k1_2.s(it)) }
                else -> throw IllegalArgumentException("Unknown storage: $storage")
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        return when (parcelCreatorIndex) {
            0 -> arrayOfNulls<FlagParcel>(size)
            1 -> arrayOfNulls<IntentPayload>(size)
            2 -> arrayOfNulls<StringListPayload>(size)
            3 -> arrayOfNulls<ClientPayload>(size)
            4 -> arrayOfNulls<QueryPayload>(size)
            5 -> arrayOfNulls<StateParcel>(size)
            6 -> arrayOfNulls<ParcelImpl>(size)
            7 -> arrayOfNulls<SessionParcel>(size)
            8 -> arrayOfNulls<Permission>(size)
            9 -> arrayOfNulls<RequestParcel>(size)
            10 -> arrayOfNulls<ResponseParcel>(size)
            11 -> arrayOfNulls<IdentityParcel>(size)
            12 -> arrayOfNulls<StatusParcel>(size)
            13 -> arrayOfNulls<PermissionParcel>(size)
            14 -> arrayOfNulls<DataPointParcel>(size)
            15 -> arrayOfNulls<HealthRecordParcel>(size)
            16 -> arrayOfNulls<DataPointUidParcel>(size)
            else -> arrayOfNulls<ProtoParcel>(size)
        } as Array<Any?>
    }
}
