package app.protobuf;

import java.io.OutputStream;

/* Discards all output and only counts the bytes written. */
public final class CountingOutputStream extends OutputStream {
    public long byteCount = 0;

    @Override // java.io.OutputStream
    public final void write(int b) {
        this.byteCount++;
    }

    @Override // java.io.OutputStream
    public final void write(byte[] bytes) {
        this.byteCount += bytes.length;
    }

    @Override // java.io.OutputStream
    public final void write(byte[] bytes, int offset, int length) {
        // The bounds follow the OutputStream.write contract even though nothing is copied.
        if (offset < 0 || offset > bytes.length || length < 0) {
            throw new IndexOutOfBoundsException();
        }
        int end = offset + length;
        // end < 0 catches int overflow: offset = 10 with length = Integer.MAX_VALUE wraps to a negative sum.
        if (end > bytes.length || end < 0) {
            throw new IndexOutOfBoundsException();
        }
        this.byteCount += length;
    }
}
