/*
 * Adds to ByteChannel a read from a given offset, so callers can fetch data at fixed positions in
 * any order.
 */
package com.facebook.soloader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

/**
 * read(ByteBuffer, long) reads at an absolute file position, not at the channel's current position.
 */
public interface ElfByteChannel extends ByteChannel {
    int read(ByteBuffer byteBuffer, long position) throws IOException;
}
