package app.protobuf;

import ga.EncodingException;
import ga.ObjectEncoder;
import ga.ValueEncoder;
import ha.EncoderConfig;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ProtobufEncoder {
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;

    public ProtobufEncoder(HashMap hashMap, HashMap hashMap2, FallbackEncoder fallbackEncoder) {
        this.objectEncoders = hashMap;
        this.valueEncoders = hashMap2;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Only an encoder registered for exactly x6.a_2 is used; without one, EncodingException is
     * thrown. Bytes go straight into the given stream, so a failure can leave partial output
     * there.
     */
    public final void encode(x6.a_2 message, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        // A new writer per call keeps the output field from carrying over between messages.
        ProtobufWriter protobufWriter = new ProtobufWriter(byteArrayOutputStream, this.objectEncoders, this.valueEncoders, this.fallbackEncoder);
        ObjectEncoder objectEncoder = this.objectEncoders.get(x6.a_2.class);
        if (objectEncoder != null) {
            objectEncoder.encode(message, protobufWriter);
            return;
        }
        throw new EncodingException("No encoder for " + x6.a_2.class);
    }

    public static final class ProtobufEncoderConfig implements EncoderConfig<ProtobufEncoderConfig> {
        public static final FallbackEncoder FALLBACK_ENCODER = new FallbackEncoder();
    }
}
