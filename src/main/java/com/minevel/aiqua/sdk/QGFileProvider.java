/*
 * Subclasses the AndroidX FileProvider and adds no behaviour of its own.
 */
package com.minevel.aiqua.sdk;

import androidx.core.content.FileProvider;

public class QGFileProvider extends FileProvider {
}
