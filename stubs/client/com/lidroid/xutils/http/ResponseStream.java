/*
 * Stand-in for xUtils 2 (not served by any registry here): a small working replacement on
 * java.net.HttpURLConnection with only the members this SDK calls. Written for this project.
 */
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ResponseStream {
    private final InputStream in;

    public ResponseStream(InputStream in) {
        this.in = in;
    }

    /** The whole body as UTF-8 text. */
    public String readString() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public void close() throws IOException {
        in.close();
    }
}
