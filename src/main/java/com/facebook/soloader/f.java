package com.facebook.soloader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

/**
 * O reads at an absolute file position, not at the channel's current position.
 */
public interface f extends ByteChannel {
    int O(ByteBuffer byteBuffer, long position) throws IOException;
}
