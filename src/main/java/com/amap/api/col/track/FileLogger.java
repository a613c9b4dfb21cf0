/*
 * Writes one UTF-8 line to a file, appending or overwriting; a null file or null text does
 * nothing.
 */
package com.amap.api.col.track;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes debug text to a file; DebugLog names the file.
 */
public class FileLogger {

    public static void write(String file, String content, boolean append) throws IOException {
        if (file == null || content == null) {
            return;
        }
        OutputStream out = new FileOutputStream(file, append);
        try {
            out.write((content + "\n").getBytes("UTF-8"));
        } finally {
            // Closes the stream even when the write throws; that exception still reaches the
            // caller.
            out.close();
        }
    }
}
