/*
 * Checks the app's two FileProvider authorities under Robolectric. The first test writes a
 * four-byte file below the files directory's moengage folder and expects a content URI that
 * mirrors that path. It then queries the URI through the content resolver for its display name and
 * size, and expects a file placed directly in the files directory to be refused. The second test
 * maps a file in the cache directory to the qg_cache path of the other authority.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {

    private static final String AUTHORITY = "com.capillarytech.caringpharma.moengage.provider";

    @Test
    public void sdkFilesAreSharedThroughTheProviderAndOtherFilesAreNot() throws Exception {
        AppHost.start();
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "moengage/YOUR_MOENGAGE_APP_ID/note.txt");
        // mkdirs is needed because FileWriter does not create missing parent directories.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            // Four ASCII characters, so the provider must report a SIZE of 4 bytes.
            writer.write("kept");
        }

        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        assertEquals("content://" + AUTHORITY + "/moengage/YOUR_MOENGAGE_APP_ID/note.txt", uri.toString());
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("note.txt", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(4L, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }

        File outside = new File(context.getFilesDir(), "other.txt");
        // FileProvider throws IllegalArgumentException for a file outside every path its authority
        // declares, so this shows the root of the files directory itself is not shared.
        assertThrows(IllegalArgumentException.class, () -> FileProvider.getUriForFile(context, AUTHORITY, outside));
    }

    @Test
    public void thePushCompanionsCachedFilesAreSharedThroughItsProvider() {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = FileProvider.getUriForFile(context, "com.capillarytech.caringpharma.qgfileprovider",
                new File(context.getCacheDir(), "image.gif"));
        // The cache directory's image.gif comes out under the qg_cache name, so that is the name
        // this authority gives the cache root.
        assertEquals("content://com.capillarytech.caringpharma.qgfileprovider/qg_cache/image.gif", uri.toString());
    }
}
