/*
 * Drains an InputStream into memory in 4096-byte chunks and decodes the collected bytes as UTF-8
 * text, closing the stream whether reading succeeds or throws.
 */
package com.shared.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class StreamUtils {
    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Only the n bytes read on this pass are copied; the rest of the buffer may hold
                // data from an earlier pass.
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps a multi-byte character that spans two chunks intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
