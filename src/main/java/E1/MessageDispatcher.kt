/*
 * Handles Handler messages with one of several behaviours, chosen by a kind value fixed at
 * construction; target holds the object that behaviour works on. Kinds 0 and 1 take a snapshot of
 * a pending list of broadcast records under a lock, then deliver each record's Intent to its
 * receivers. Kind 2 passes a reply Bundle to an M_2 client and then unbinds it. Kind 3 makes
 * MediaCodec input, secure-input and parameter calls and keeps the first failure in an atomic
 * reference. Any other kind forwards dialog button clicks and dismissals.
 */
package E1

import E8.f_2
import E8.g_2
import I5.M_2
import N3.l_2
import N3.w_2
import W1.d_2
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaCodec
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

class MessageDispatcher : Handler {

    /**
     * Chooses the branch in handleMessage: the M_2 constructor sets 2, the no-arg constructor sets
     * 4, and the Looper constructor takes any value; values outside 0–3 use the dialog branch.
     */
    val kind : Int
    /**
     * The type it must have depends on kind, because each branch casts it; a mismatch only fails,
     * with ClassCastException, when a message arrives.
     */
    var target : Any?
    constructor(client : M_2) : super(){
        this.kind = 2
        this.target = client
    }

    constructor(target : Any, looper: Looper, kind : Int) : super(looper){
        this.kind = kind
        this.target = target
    }
    override fun handleMessage(msg: Message) {
        when(kind) {
            0 -> {
                if (msg.what == 1) {
                    val receiver = target as c_2
                    // Repeats until the pending list is empty, so records added while earlier ones
                    // were being delivered are handled before returning.
                    while (true) {
                        var size : Int
                        var item : Array<l_2?>
                        // Copies the list and clears it under the lock on receiver.b, so onReceive
                        // runs outside the lock; for example, three pending records go into a
                        // three-slot array and the list is left empty.
                        synchronized ((receiver.b)) {
                            size = receiver.d.size
                            // The only way out of the loop is this return, which leaves
                            // handleMessage entirely.
                            if(size <=0 ) return
                            item = arrayOfNulls(size)
                            receiver.d.toArray(item)
                            receiver.d.clear()
                        }
                        for(i in 0 until size) {
                            val broadcastRecord = item[i]!!
                            val count: Int = (broadcastRecord.c as ArrayList<*>).size
                            for (j in 0 until count) {
                                val curReceiver = (broadcastRecord.c as ArrayList<*>).get(j) as b_2
                                // Receivers whose d flag is set are skipped; the flag is read just
                                // before each delivery.
                                if (!curReceiver.d) {
                                    curReceiver.b.onReceive(
                                        receiver.a,
                                        broadcastRecord.b as Intent
                                    )
                                }
                            }
                        }
                    }
                }
                // Reached only when what is not 1, because the drain loop above always ends by
                // returning.
                super.handleMessage(msg)
            }
            1 ->{
                if (msg.what == 1) {
                    val receiver = target as g_2
                    while (true) {
                        var size : Int
                        var item : Array<w_2?>
                        synchronized ((receiver.b)) {
                            size = receiver.d.size
                            if(size <=0 ) return
                            item = arrayOfNulls(size)
                            receiver.d.toArray(item)
                            receiver.d.clear()
                        }
                        for(i in 0 until size) {
                            val record = item[i]!!
                            var j = 0
                            // The size is read again on every pass, and unlike kind 0 no receiver
                            // is skipped.
                            while (j < (record.c as ArrayList<*>).size) {
                                ((record.c as ArrayList<*>).get(j) as f_2).b.onReceive(receiver.a, record.b as Intent)
                                j++
                            }
                        }
                    }
                }
                super.handleMessage(msg)
            }
            2 -> {
                // Both checks run N5.a_2.b(this) before the work, and any Throwable goes to
                // N5.a_2.a instead of leaving the handler.
                if(!N5.a_2.b(this)) {
                    try {
                        if(!N5.a_2.b(this)) {
                            try {
                                val receiver = target as M_2
                                // Replies whose what differs from the client's expected code g are
                                // ignored.
                                if(msg.what != receiver.g){
                                    return
                                }
                                val bundle = msg.getData()
                                // A Bundle that carries an error type string is reported as null;
                                // any other Bundle is passed on unchanged.
                                if(bundle.getString("com.facebook.platform.status.ERROR_TYPE") != null){
                                    receiver.a(null)
                                }else
                                    receiver.a(bundle)
                                try{
                                    // Unbinds only after the result is delivered; an
                                    // IllegalArgumentException because the service is already
                                    // unbound is swallowed.
                                    receiver.a.unbindService(receiver)
                                }catch(ignored : IllegalArgumentException){
                                    // Ignored: the service is no longer bound.
                                }
                            }catch (t: Throwable) {
                                N5.a_2.a(this, t)
                            }
                        }
                    }catch (t: Throwable) {
                        N5.a_2.a(this, t)
                    }
                }
            }
            3 -> {
                val receiver = target as d_2
                // Only what 1 and 2 set this, so only those messages are added to the shared d_2.g
                // collection after handling.
                var completeNotification : W1.c_2? = null
                when(msg.what){
                    1 -> {
                        val  obj = msg.obj as W1.c_2
                        val index: Int = obj.a
                        val size: Int = obj.b
                        val timeUs: Long = obj.d
                        val flags: Int = obj.e
                            try {
                                receiver.a.queueInputBuffer(index, 0, size, timeUs, flags)
                            } catch (e: RuntimeException) {
                                val setError = receiver.d
                                // Keeps only the first error: compareAndSet succeeds while none is
                                // stored, and the loop stops once any error exists, so later
                                // failures are dropped.
                                while (!setError.compareAndSet(null, e)) {
                                    if (setError.get() != null) {
                                        break
                                    }
                                }
                            }
                        completeNotification = obj
                    }
                    2 -> {
                        completeNotification =  msg.obj as W1.c_2

                        val index = completeNotification.a
                        val cryptoInfo: MediaCodec.CryptoInfo = completeNotification.c
                        val timeUs = completeNotification.d
                        val version: Int = completeNotification.e
                            try {
                                // Secure queueing runs while holding the lock on the shared d_2.h
                                // object.
                                synchronized(d_2.h) {
                                    receiver.a.queueSecureInputBuffer(index,
                                            0,
                                            cryptoInfo,
                                            timeUs,
                                            version
                                    )
                                }
                            } catch (e: RuntimeException) {
                                val setError = receiver.d
                                while (!setError.compareAndSet(null, e)) {
                                    if (setError.get() != null) {
                                        break
                                    }
                                }

                            }
                    }
                    4 -> {
                        val obj: Bundle = msg.obj as Bundle
                        try {
                            receiver.a.setParameters(obj)
                        } catch (e: java.lang.RuntimeException) {
                            val setError = receiver.d
                            while (!setError.compareAndSet(null, e)) {
                                if (setError.get() != null) {
                                    break
                                }
                            }
                        }
                    }
                    3 -> {
                        receiver.e.c()
                    }
                    else -> {
                        val setError = receiver.d
                        // An unknown code stores an IllegalStateException whose message is that
                        // code; for example, what 7 gives the message "7".
                        val completionNotification = IllegalStateException(msg.what.toString())
                        while (!setError.compareAndSet(null, completionNotification)) {
                            if (setError.get() != null) {
                                break
                            }
                        }
                    }
                }
                // The message object is added even when the codec call failed, since the catch
                // blocks don't clear it.
                if (completeNotification != null) {
                    // d_2.g is reached through the class, so every dispatcher shares it; adds are
                    // made under its lock.
                    synchronized((d_2.g)) {
                        d_2.g.add(completeNotification)
                    }
                }
            }
            else ->  {
                when(msg.what) {
                    -3, -2, -1 -> {
                        // For what -3, -2 and -1, the listener in msg.obj is given the dialog from
                        // target's WeakReference, which may have been cleared, and what as the
                        // button code.
                        val obj = msg.obj
                        val obj2 = target
                        (obj as DialogInterface.OnClickListener).onClick((obj2 as WeakReference<DialogInterface>).get(),
                                msg.what)
                        return
                    }
                    1 ->{
                        // For what 1, msg.obj must be a DialogInterface; every other code falls
                        // through and is ignored.
                        val obj = msg.obj
                        (obj as DialogInterface).dismiss()
                        return
                    }
                }
            }
        }
    }

    /**
     * Kind 4 with no target selects the dialog branch.
     */
    constructor() : super() {
        kind = 4
        target = null
    }
}
