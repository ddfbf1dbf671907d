/*
 * Wraps a RequestBody and reports the cumulative bytes written to a Listener while the body is
 * sent; the content type and length come from the wrapped body.
 */
package com.fenvabex.network.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * request body that reports the upload progress.
 */
public final class RequestBodyWrapper extends RequestBody {

    private final RequestBody mDelegate;
    private final Listener mListener;

    public RequestBodyWrapper(RequestBody delegate, Listener listener) {
        mDelegate = delegate;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mDelegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mDelegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once up front and passed with every progress call; it can be -1 when
        // unknown.
        final long contentLength = contentLength();
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            private long bytesWritten;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Bytes are counted after the write succeeds, e.g. a 20000-byte body reports
                // rising totals that end at (20000, 20000).
                bytesWritten += byteCount;
                mListener.onRequestProgress(bytesWritten, contentLength);
            }
        });
        mDelegate.writeTo(countingSink);
        // Flush pushes the last buffered bytes through the counting sink; without it the final
        // progress call would be missing.
        countingSink.flush();
    }

    public interface Listener {

        void onRequestProgress(long bytesWritten, long contentLength);
    }
}
