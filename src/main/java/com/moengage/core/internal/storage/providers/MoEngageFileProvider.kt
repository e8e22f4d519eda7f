package com.moengage.core.internal.storage.providers

import androidx.annotation.Keep
import androidx.core.content.FileProvider

/**
 * File provider subclass bound to a fixed resource id.
 */
@Keep
public class MoEngageFileProvider : FileProvider(
    2131951624
)
