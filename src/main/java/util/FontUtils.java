/*
 * Creates uniquely named temp files in the app cache and fills them from streams or raw resources.
 * Failures come back as null or false rather than as exceptions. createTempFile supplies an empty
 * file, which writeResourceToFile or writeToFile can then fill.
 */
package util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Process;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FontUtils {
    /** A new empty file in the cache dir, or null when none can be made. */
    public static File createTempFile(Context context) {
        File dir = context.getCacheDir();
        if (dir == null) {
            return null;
        }
        // Process and thread ids in the prefix keep concurrent callers apart; the counter then
        // tries names ending -0 through -99.
        String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(dir, prefix + i);
            try {
                // createNewFile returns false when the name already exists, so a taken name moves
                // on to the next index.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // try the next name
            }
        }
        // Reached only when all 100 names were taken or failed.
        return null;
    }

    public static boolean writeToFile(File file, InputStream in) {
        try {
            // REPLACE_EXISTING is needed because createTempFile already made the file; without it
            // the copy throws FileAlreadyExistsException, which is an IOException, and this
            // returns false. The stream is left open for the caller.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeResourceToFile(File file, Resources resources, int id) {
        InputStream in = null;
        try {
            in = resources.openRawResource(id);
            return writeToFile(file, in);
        } catch (Resources.NotFoundException e) {
            return false;
        } finally {
            // in is still null when openRawResource threw, and closeQuietly skips null.
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
