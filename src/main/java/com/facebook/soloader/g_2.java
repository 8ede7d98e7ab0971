package com.facebook.soloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * File-backed f whose reads go through the channel of a FileInputStream.
 */
public final class g_2 implements f {

    public final File i;

    public FileInputStream j;
    public FileChannel k;

    public g_2(File file) throws FileNotFoundException {
        this.i = file;
        FileInputStream fileInputStream = new FileInputStream(file);
        this.j = fileInputStream;
        this.k = fileInputStream.getChannel();
    }

    @Override // com.facebook.soloader.f
    public final int O(ByteBuffer byteBuffer, long position) throws IOException {
        // A positional read leaves the channel position unchanged and returns -1 when position is
        // at or past the end of the file.
        return this.k.read(byteBuffer, position);
    }

    @Override // java.nio.channels.Channel
    public final void close() throws IOException {
        // Closing the stream also closes its channel, so isOpen() reports false afterwards.
        this.j.close();
    }

    @Override // java.nio.channels.Channel
    public final boolean isOpen() {
        boolean isOpen = this.k.isOpen();
        return isOpen;
    }

    @Override // java.nio.channels.ReadableByteChannel
    public final int read(ByteBuffer byteBuffer) throws IOException {
        int read = this.k.read(byteBuffer);
        return read;
    }

    @Override // java.nio.channels.WritableByteChannel
    public final int write(ByteBuffer byteBuffer) throws IOException {
        int write = this.k.write(byteBuffer);
        return write;
    }
}
