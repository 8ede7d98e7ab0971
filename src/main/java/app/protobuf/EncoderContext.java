/*
 * Single-value context that ProtobufWriter hands to a ValueEncoder: it writes exactly one value
 * under the field descriptor and default-skipping flag that the writer sets before each use. The
 * written flag makes a second add call throw EncodingException. ProtobufWriter resets it to false
 * before every value encoder call, so one instance serves the writer's whole lifetime.
 */
package app.protobuf;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ValueEncoderContext;
import java.io.IOException;

public final class EncoderContext implements ValueEncoderContext {
    /**
     * Set by ProtobufWriter before each use; every add writes under this field's tag.
     */
    public FieldDescriptor fieldDescriptor;
    public boolean ignoreDefault = false;
    public final ProtobufWriter writer;
    public boolean written = false;

    public EncoderContext(ProtobufWriter protobufWriter) {
        this.writer = protobufWriter;
    }

    @Override // com.google.firebase.encoders.ValueEncoderContext
    public final ValueEncoderContext add(String value) throws IOException {
        if (this.written) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.written = true;
        // Goes through writer.encode, so with ignoreDefault set an empty string writes nothing but
        // still counts as the one value.
        this.writer.encode(this.fieldDescriptor, value, this.ignoreDefault);
        return this;
    }

    @Override // com.google.firebase.encoders.ValueEncoderContext
    public final ValueEncoderContext add(boolean value) throws IOException {
        if (this.written) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.written = true;
        // True is written as varint 1 and false as 0, and false is dropped when ignoreDefault is
        // set.
        this.writer.encodeInt(this.fieldDescriptor, value ? 1 : 0, this.ignoreDefault);
        return this;
    }

    @Override
    public final ValueEncoderContext add(int value) throws IOException {
        checkNotUsed();
        this.writer.encodeInt(this.fieldDescriptor, value, this.ignoreDefault);
        return this;
    }

    @Override
    public final ValueEncoderContext add(long value) throws IOException {
        // Boxed and passed to writer.encode, where Long takes the varint branch, Float the fixed
        // 32-bit branch and Double the fixed 64-bit branch.
        return addValue(Long.valueOf(value));
    }

    @Override
    public final ValueEncoderContext add(float value) throws IOException {
        return addValue(Float.valueOf(value));
    }

    @Override
    public final ValueEncoderContext add(double value) throws IOException {
        return addValue(Double.valueOf(value));
    }

    @Override
    public final ValueEncoderContext add(byte[] value) throws IOException {
        return addValue(value);
    }

    private ValueEncoderContext addValue(Object value) throws IOException {
        checkNotUsed();
        this.writer.encode(this.fieldDescriptor, value, this.ignoreDefault);
        return this;
    }

    private void checkNotUsed() {
        if (this.written) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.written = true;
    }
}
