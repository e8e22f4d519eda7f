package app.functions

import java.security.MessageDigest

/** The SHA-256 of this text as lowercase hex; the crash handler keys recorded crashes by it. */
fun String.computeHash(): String =
    MessageDigest.getInstance("SHA-256").digest(toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }
