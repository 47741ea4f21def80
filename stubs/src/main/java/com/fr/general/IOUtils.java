/*
 * Stand-in for the report engine's com.fr.general.IOUtils: copying files into folders.
 */
package com.fr.general;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    private IOUtils() {
    }

    /**
     * Copies file into folder dir (created when missing), keeping its name; a missing file is skipped.
     */
    public static void copy(File file, File dir) throws IOException {
        if (!file.exists()) {
            return;
        }
        copy(new FileInputStream(file), file.getName(), dir);
    }

    /**
     * Writes the stream to dir/fileName (dir created when missing) and closes the stream.
     */
    public static void copy(InputStream in, String fileName, File dir) throws IOException {
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            OutputStream out = new FileOutputStream(new File(dir, fileName));
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
