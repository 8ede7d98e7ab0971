/*
 * Implements ElfByteChannel over a FileInputStream opened in the constructor and passes every call
 * to that stream's FileChannel. Positional reads leave the channel position alone, plain reads
 * advance it, and close releases both the stream and the channel.
 */
package com.facebook.soloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * File-backed ElfByteChannel whose reads go through the channel of a FileInputStream.
 */
public final class ElfFileChannel implements ElfByteChannel {

    public final File file;

    public FileInputStream inputStream;
    public FileChannel channel;

    public ElfFileChannel(File file) throws FileNotFoundException {
        this.file = file;
        // Opening here throws FileNotFoundException for a missing or unreadable file, so a
        // constructed object always holds an open stream.
        FileInputStream fileInputStream = new FileInputStream(file);
        this.inputStream = fileInputStream;
        this.channel = fileInputStream.getChannel();
    }

    @Override // com.facebook.soloader.ElfByteChannel
    public final int read(ByteBuffer byteBuffer, long position) throws IOException {
        // A positional read leaves the channel position unchanged and returns -1 when position is
        // at or past the end of the file.
        return this.channel.read(byteBuffer, position);
    }

    @Override // java.nio.channels.Channel
    public final void close() throws IOException {
        // Closing the stream also closes its channel, so isOpen() reports false afterwards.
        this.inputStream.close();
    }

    @Override // java.nio.channels.Channel
    public final boolean isOpen() {
        return this.channel.isOpen();
    }

    @Override // java.nio.channels.ReadableByteChannel
    public final int read(ByteBuffer byteBuffer) throws IOException {
        // This read starts at the current position and advances it by the number of bytes read,
        // unlike the positional read above.
        return this.channel.read(byteBuffer);
    }

    @Override // java.nio.channels.WritableByteChannel
    public final int write(ByteBuffer byteBuffer) throws IOException {
        // A FileInputStream channel is opened for reading only, so this call throws
        // NonWritableChannelException.
        return this.channel.write(byteBuffer);
    }
}
