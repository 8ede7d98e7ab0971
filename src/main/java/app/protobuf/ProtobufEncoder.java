/*
 * Entry point that turns a message object into protobuf bytes. ProtobufEncoderConfig collects
 * object and value encoders per class, and build() freezes copies of them into a ProtobufEncoder.
 * encode creates a fresh ProtobufWriter over the target stream for each message and runs the
 * message's object encoder on it; the shared fallback encoder handles nested objects that have no
 * registered encoder.
 */
package app.protobuf;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.config.EncoderConfig;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ProtobufEncoder {
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;

    /**
     * The maps are held as given and read on every encode call.
     */
    public ProtobufEncoder(HashMap hashMap, HashMap hashMap2, FallbackEncoder fallbackEncoder) {
        this.objectEncoders = hashMap;
        this.valueEncoders = hashMap2;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Only an encoder registered for exactly the message's class is used; without one, EncodingException is
     * thrown. Bytes go straight into the given stream, so a failure can leave partial output
     * there.
     */
    public final void encode(Object message, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        ProtobufWriter protobufWriter = new ProtobufWriter(byteArrayOutputStream, this.objectEncoders, this.valueEncoders, this.fallbackEncoder);
        ObjectEncoder objectEncoder = this.objectEncoders.get(message.getClass());
        if (objectEncoder != null) {
            objectEncoder.encode(message, protobufWriter);
            return;
        }
        throw new EncodingException("No encoder for " + message.getClass());
    }

    public static final class ProtobufEncoderConfig implements EncoderConfig<ProtobufEncoderConfig> {
        public static final FallbackEncoder FALLBACK_ENCODER = new FallbackEncoder();
        public final HashMap<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
        public final HashMap<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();

        // A class has one encoder: registering one kind drops the other.
        @Override
        public <U> ProtobufEncoderConfig registerEncoder(Class<U> cls, ObjectEncoder<? super U> objectEncoder) {
            this.objectEncoders.put(cls, objectEncoder);
            this.valueEncoders.remove(cls);
            return this;
        }

        @Override
        public <U> ProtobufEncoderConfig registerEncoder(Class<U> cls, ValueEncoder<? super U> valueEncoder) {
            this.valueEncoders.put(cls, valueEncoder);
            this.objectEncoders.remove(cls);
            return this;
        }

        public ProtobufEncoder build() {
            // Copies the maps so the config can keep changing without affecting this encoder;
            // every built encoder shares the one static fallback.
            return new ProtobufEncoder(new HashMap<>(this.objectEncoders), new HashMap<>(this.valueEncoders), FALLBACK_ENCODER);
        }
    }
}
