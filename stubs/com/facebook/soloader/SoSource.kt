// Stand-in for SoLoader's so sources (SoSource, UnpackingSoSource, ApkSoSource) and its load error (SoLoaderULError, and v_2, obfuscated).
package com.facebook.soloader

abstract class SoSource {
    abstract val name: String

    open fun prepare(flags: Int) {}
}

abstract class UnpackingSoSource : SoSource()

abstract class ApkSoSource : UnpackingSoSource()

open class SoLoaderULError(val soName: String?, message: String?) : UnsatisfiedLinkError(message)

open class v_2(soName: String?, message: String?) : SoLoaderULError(soName, message)
