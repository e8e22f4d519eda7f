package com.moengage.core.internal.storage.providers

import androidx.annotation.Keep
import provider.BaseFileProvider

/**
 * File provider subclass bound to a fixed resource id.
 */
@Keep
public class MoEngageFileProvider : BaseFileProvider(
    2131951624
)
