/*
 * Stores values as text in private shared preferences, each with a sibling key ending in
 * .expiresAt that holds its absolute expiry in milliseconds, where 0 means none. Session values
 * are also listed in a stored key set. Reading or writing one ends the session if its deadline has
 * passed, which clears every listed key; otherwise it moves the deadline to now plus the extend
 * time. All typed accessors go through write and read.
 */
package com.minevel.aideal

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value cache of the SDK. save* values belong to the session and are dropped once it has been
 * idle longer than the session extend time; put* values live for their own time to live (seconds),
 * or for ever when none is given.
 */
class AiDealCacheStorage(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("aiDealCache", Context.MODE_PRIVATE)

    var state: CampaignState
        get() = getString(KEY_STATE)
            ?.let { name -> CampaignState.values().firstOrNull { it.name == name } }
            ?: CampaignState.NONE
        set(value) {
            write(KEY_STATE, value.name, 0L, false)
        }

    fun saveString(key: String, value: String?) = write(key, value, 0L, true)

    /**
     * ttlSeconds * 1000L is computed as a Long. For example, 60 at now = 1000 stores an expiry of
     * 61000, and a ttl of 0 or less keeps the value until it is removed.
     */
    fun putString(key: String, value: String?, ttlSeconds: Int) =
        write(key, value, ttlSeconds * 1000L, false)

    fun getString(key: String): String? = read(key)

    fun saveInt(key: String, value: Int) = write(key, value.toString(), 0L, true)

    fun putInt(key: String, value: Int, ttlSeconds: Int) =
        write(key, value.toString(), ttlSeconds * 1000L, false)

    fun getInt(key: String): Int? = read(key)?.toIntOrNull()

    fun putBoolean(key: String, value: Boolean, ttlSeconds: Int) =
        write(key, value.toString(), ttlSeconds * 1000L, false)

    /**
     * Only the exact texts true and false parse; anything else reads as null.
     */
    fun getBoolean(key: String): Boolean? = read(key)?.toBooleanStrictOrNull()

    fun putLong(key: String, value: Long) = write(key, value.toString(), 0L, false)

    fun getLong(key: String): Long? = read(key)?.toLongOrNull()

    fun remove(key: String) {
        val sessionKeys = sessionKeys()
        prefs.edit()
            .remove(key)
            .remove(key + EXPIRES_AT)
            .putStringSet(KEY_SESSION_KEYS, sessionKeys - key)
            .apply()
    }

    fun clearSession() {
        val editor = prefs.edit()
        sessionKeys().forEach { editor.remove(it) }
        editor.remove(KEY_SESSION_KEYS).remove(KEY_SESSION_EXPIRES_AT).apply()
    }

    fun setSessionExtendTime(second: Int) {
        prefs.edit().putLong(KEY_SESSION_EXTEND_TIME, second * 1000L).apply()
    }

    private fun sessionKeys(): Set<String> = prefs.getStringSet(KEY_SESSION_KEYS, null)?.toSet() ?: emptySet()

    private fun sessionExtendTime(): Long = prefs.getLong(KEY_SESSION_EXTEND_TIME, DEFAULT_SESSION_EXTEND_TIME)

    // Ends an idle session, else extends it from now.
    private fun touchSession(now: Long) {
        val expiresAt = prefs.getLong(KEY_SESSION_EXPIRES_AT, 0L)
        // Example with the default 30 minutes: a session value saved at 0 sets the deadline to
        // 1800000. A read at 1000000 moves it to 2800000, and a read at 3000000 finds it passed
        // and clears the session first.
        if (expiresAt != 0L && expiresAt < now) {
            clearSession()
        }
        prefs.edit().putLong(KEY_SESSION_EXPIRES_AT, now + sessionExtendTime()).apply()
    }

    @Synchronized
    private fun write(key: String, value: String?, ttlMillis: Long, session: Boolean) {
        if (value == null) {
            remove(key)
            return
        }
        val now = System.currentTimeMillis()
        if (session) touchSession(now)
        // This is read after touchSession. apply updates the in-memory preferences at once, so a
        // list that was just cleared is seen as empty here. A non-session write also takes the key
        // off the list.
        val sessionKeys = sessionKeys()
        prefs.edit()
            .putString(key, value)
            .putLong(key + EXPIRES_AT, if (ttlMillis > 0) now + ttlMillis else 0L)
            .putStringSet(KEY_SESSION_KEYS, if (session) sessionKeys + key else sessionKeys - key)
            .apply()
    }

    @Synchronized
    private fun read(key: String): String? {
        val now = System.currentTimeMillis()
        if (key in sessionKeys()) touchSession(now)
        if (!prefs.contains(key)) return null
        val expiresAt = prefs.getLong(key + EXPIRES_AT, 0L)
        // An expired value is removed when it is read and then reported as absent.
        if (expiresAt != 0L && expiresAt < now) {
            remove(key)
            return null
        }
        return prefs.getString(key, null)
    }

    private companion object {
        const val KEY_STATE = "aiDealCampaignState"
        const val KEY_SESSION_KEYS = "aiDealSessionKeys"
        const val KEY_SESSION_EXPIRES_AT = "aiDealSessionExpiresAt"
        const val KEY_SESSION_EXTEND_TIME = "aiDealSessionExtendTime"
        const val EXPIRES_AT = ".expiresAt"

        // 30 minutes
        const val DEFAULT_SESSION_EXTEND_TIME = 30 * 60 * 1000L
    }
}
