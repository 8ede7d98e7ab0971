/*
 * Ends the encoder lookup by throwing an EncodingException that names the value's class; it writes
 * nothing to the context.
 */
package app.protobuf;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

/** Used for a value that no registered encoder and no built-in kind covers: it fails. */
public final class FallbackEncoder implements ObjectEncoder<Object> {
    @Override
    public void encode(Object obj, ObjectEncoderContext objectEncoderContext) {
        // getCanonicalName is null for anonymous and local classes, so for those the message ends
        // in "null".
        throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }
}
