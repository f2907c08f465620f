package com.alvotro.quickmode.utils.common;

import com.alvotro.quickmode.utils.Charset;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reading whole streams into memory; every read closes its stream.
 */
public class Streams {

    private static final int BUFFER_SIZE = 8 * 1024;

    private Streams() {
    }

    /**
     * Reads the stream to its end. contentLength (or -1 when unknown) only sizes the buffer;
     * maxBufferSize caps that first allocation.
     */
    public static byte[] read(InputStream inputStream, int maxBufferSize, int contentLength) throws IOException {
        int initial = contentLength > 0 ? Math.min(contentLength, maxBufferSize) : BUFFER_SIZE;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(Math.max(initial, 32));
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
        } finally {
            inputStream.close();
        }
        return outputStream.toByteArray();
    }

    /**
     * Reads all lines of the reader, joined with '\n'.
     */
    public static String read(BufferedReader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        try {
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    builder.append('\n');
                }
                builder.append(line);
                first = false;
            }
        } finally {
            reader.close();
        }
        return builder.toString();
    }

    /**
     * Wraps the stream in a UTF-8 buffered reader.
     */
    public static BufferedReader obtainBufferedReader(InputStream inputStream) throws IOException {
        return new BufferedReader(new InputStreamReader(inputStream, Charset.UTF_8.obtain()));
    }
}
