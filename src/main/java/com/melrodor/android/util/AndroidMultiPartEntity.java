/*
 * Wraps an Apache multipart entity so that writing the body reports progress. writeTo hands the
 * parent a CountingOutputStream around the real stream. Each write on that stream forwards the
 * bytes, adds to a running count and calls the listener. The listener method takes no arguments,
 * so it learns only that data moved, not how much.
 */
package com.melrodor.android.util;

import android.support.annotation.NonNull;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

@SuppressWarnings("deprecation")
public class AndroidMultiPartEntity extends MultipartEntity {

    /**
     * Must not be null, because every write through CountingOutputStream calls it, and a null
     * listener throws NullPointerException in the middle of the upload.
     */
    private final ProgressListener listener;

    public AndroidMultiPartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public AndroidMultiPartEntity(final HttpMultipartMode mode,
            final ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public AndroidMultiPartEntity(HttpMultipartMode mode, final String boundary,
            final Charset charset, final ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // A fresh counting wrapper is made on each call, so every write of the entity starts
        // counting from zero.
        super.writeTo(new CountingOutputStream(outstream, this.listener));
    }

    public static interface ProgressListener {
        void transferred();
    }

    public static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;

        public CountingOutputStream(final OutputStream out,
                final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        @Override
        public void write(@NonNull byte[] buffer, int offset, int length) throws IOException {
            // Writes the whole slice in one call instead of relying on FilterOutputStream's
            // default. The default would write one byte at a time and fire the listener once per
            // byte.
            out.write(buffer, offset, length);
            this.transferred += length;
            this.listener.transferred();
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            this.transferred++;
            this.listener.transferred();
        }
    }

}
