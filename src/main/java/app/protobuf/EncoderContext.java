package app.protobuf;

import ga.EncodingException;
import ga.FieldDescriptor;
import ga.ValueEncoderContext;
import java.io.IOException;

/**
 * Lets a value encoder write exactly one value under the field set by ProtobufWriter. written is
 * reset before each use.
 */
public final class EncoderContext implements ValueEncoderContext {
    public FieldDescriptor fieldDescriptor;
    public boolean ignoreDefault = false;
    public final ProtobufWriter writer;
    public boolean written = false;

    public EncoderContext(ProtobufWriter protobufWriter) {
        this.writer = protobufWriter;
    }

    @Override // ga.ValueEncoderContext
    public final ValueEncoderContext add(String str) throws IOException {
        if (this.written) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        // This is set before encoding, so a value that fails to encode still blocks a second add.
        this.written = true;
        this.writer.encode(this.fieldDescriptor, str, this.ignoreDefault);
        return this;
    }

    @Override // ga.ValueEncoderContext
    public final ValueEncoderContext add(boolean z) throws IOException {
        if (this.written) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.written = true;
        this.writer.encodeInt(this.fieldDescriptor, z ? 1 : 0, this.ignoreDefault);
        return this;
    }
}
