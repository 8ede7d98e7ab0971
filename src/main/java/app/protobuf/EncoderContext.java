package app.protobuf;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ValueEncoderContext;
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

    @Override
    public final ValueEncoderContext add(int i) throws IOException {
        checkNotUsed();
        this.writer.encodeInt(this.fieldDescriptor, i, this.ignoreDefault);
        return this;
    }

    @Override
    public final ValueEncoderContext add(long j) throws IOException {
        return addValue(Long.valueOf(j));
    }

    @Override
    public final ValueEncoderContext add(float f) throws IOException {
        return addValue(Float.valueOf(f));
    }

    @Override
    public final ValueEncoderContext add(double d) throws IOException {
        return addValue(Double.valueOf(d));
    }

    @Override
    public final ValueEncoderContext add(byte[] bArr) throws IOException {
        return addValue(bArr);
    }

    private ValueEncoderContext addValue(Object obj) throws IOException {
        checkNotUsed();
        this.writer.encode(this.fieldDescriptor, obj, this.ignoreDefault);
        return this;
    }

    private void checkNotUsed() {
        if (this.written) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.written = true;
    }
}
