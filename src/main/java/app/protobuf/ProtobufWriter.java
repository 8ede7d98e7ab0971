package app.protobuf;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes protobuf wire format into output. Field tags are (fieldNumber << 3) | wireType, so field
 * 3 as a string gives 3 << 3 | 2 = 26.
 */
public final class ProtobufWriter implements ObjectEncoderContext {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final FieldDescriptor KEY_DESCRIPTOR;
    public static final FieldDescriptor VALUE_DESCRIPTOR;
    public static final MapEntryEncoder mapEntryEncoder;
    /**
     * One value context is shared by every value encoder call, so encode resets its state each
     * time.
     */
    public final EncoderContext valueContext = new EncoderContext(this);
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;
    public OutputStream output;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;

    static {
        // Map entries use the fixed tags 1 and 2, as protobuf map fields require.
        ProtobufFieldImpl keyField = new ProtobufFieldImpl(1);
        Map<Class<?>, Object> keyProperties = new HashMap<>();
        keyProperties.put(ProtobufField.class, keyField);
        KEY_DESCRIPTOR = FieldDescriptor.builder("key").withProperty(keyField).build();
        ProtobufFieldImpl valueField = new ProtobufFieldImpl(2);
        Map<Class<?>, Object> valueProperties = new HashMap<>();
        valueProperties.put(ProtobufField.class, valueField);
        VALUE_DESCRIPTOR = FieldDescriptor.builder("value").withProperty(valueField).build();
        mapEntryEncoder = new MapEntryEncoder();
    }

    public ProtobufWriter(ByteArrayOutputStream outputStream, Map<Class<?>, ObjectEncoder<?>> map, Map<Class<?>, ValueEncoder<?>> map2, ObjectEncoder<Object> objectEncoder) {
        this.output = outputStream;
        this.objectEncoders = map;
        this.valueEncoders = map2;
        this.fallbackEncoder = objectEncoder;
    }

    /**
     * Returns the tag from the descriptor's ProtobufField, and throws EncodingException when there
     * is none.
     */
    public static int getFieldNumber(FieldDescriptor fieldDescriptor) {
        ProtobufField protobufField = fieldDescriptor.getProperty(ProtobufField.class);
        if (protobufField != null) {
            return ((ProtobufFieldImpl) protobufField).tag;
        }
        throw new EncodingException("Field has no @Protobuf config");
    }

    // Writes an int as an unsigned base-128 varint.
    public final void writeVarint32(int i) throws IOException {
        // Each byte carries seven bits, low group first, with the high bit marking continuation:
        // 300 becomes 0xAC 0x02. The unsigned shift makes a negative int take five bytes.
        while ((i & (-128)) != 0) {
            this.output.write((i & 127) | 128);
            i >>>= 7;
        }
        this.output.write(i & 127);
    }

    // Writes a long as an unsigned base-128 varint.
    public final void writeVarint64(long j) throws IOException {
        // A negative long takes ten bytes.
        while (((-128) & j) != 0) {
            this.output.write((((int) j) & 127) | 128);
            j >>>= 7;
        }
        this.output.write(((int) j) & 127);
    }

    @Override // ga.ObjectEncoderContext
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        encode(fieldDescriptor, obj, true);
        return this;
    }

    /**
     * Null is always skipped. With z set, empty strings and byte arrays, zero numbers, false and
     * empty nested messages are skipped too.
     */
    public final ProtobufWriter encode(FieldDescriptor fieldDescriptor, Object obj, boolean z) throws IOException {
        if (obj == null) {
            return this;
        }
        if (obj instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) obj;
            if (z && charSequence.length() == 0) {
                return this;
            }
            writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
            // The length prefix counts UTF-8 bytes, not chars: "é" is one char but two bytes.
            byte[] bytes = charSequence.toString().getBytes(UTF_8);
            writeVarint32(bytes.length);
            this.output.write(bytes);
            return this;
        }
        if (obj instanceof Collection) {
            Iterator it = ((Collection) obj).iterator();
            while (it.hasNext()) {
                // Elements are written with z false, so zeros and empty strings inside a
                // collection are kept, one tag per element.
                encode(fieldDescriptor, it.next(), false);
            }
            return this;
        }
        if (obj instanceof Map) {
            Iterator it2 = ((Map) obj).entrySet().iterator();
            while (it2.hasNext()) {
                // Each entry becomes its own length-delimited message under the map's field
                // number.
                encodeNested(mapEntryEncoder, fieldDescriptor, (Map.Entry) it2.next(), false);
            }
            return this;
        }
        if (obj instanceof Double) {
            double doubleValue = ((Double) obj).doubleValue();
            // Under z, -0.0 compares equal to 0.0 and is dropped, while NaN is written.
            if (!z || doubleValue != 0.0d) {
                writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 1);
                this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array());
            }
            return this;
        }
        if (obj instanceof Float) {
            float floatValue = ((Float) obj).floatValue();
            if (!z || floatValue != 0.0f) {
                writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 5);
                this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
            }
            return this;
        }
        if (obj instanceof Number) {
            // Integers go through longValue, so a negative int here is sign-extended to a ten-byte
            // varint.
            long longValue = ((Number) obj).longValue();
            if (!z || longValue != 0) {
                ProtobufField protobufField = fieldDescriptor.getProperty(ProtobufField.class);
                if (protobufField != null) {
                    writeVarint32(((ProtobufFieldImpl) protobufField).tag << 3);
                    writeVarint64(longValue);
                } else {
                    throw new EncodingException("Field has no @Protobuf config");
                }
            }
            return this;
        }
        if (obj instanceof Boolean) {
            encodeInt(fieldDescriptor, ((Boolean) obj).booleanValue() ? 1 : 0, z);
            return this;
        }
        if (obj instanceof byte[]) {
            byte[] bArr = (byte[]) obj;
            if (z && bArr.length == 0) {
                return this;
            }
            writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
            writeVarint32(bArr.length);
            this.output.write(bArr);
            return this;
        }
        // Lookups use the exact runtime class, so a subclass does not pick up its parent's
        // encoder. Registered encoders win over the enum handling below.
        ObjectEncoder<?> objectEncoder = this.objectEncoders.get(obj.getClass());
        if (objectEncoder != null) {
            encodeNested(objectEncoder, fieldDescriptor, obj, z);
            return this;
        }
        ValueEncoder<?> valueEncoder = this.valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            EncoderContext encoderContext = this.valueContext;
            encoderContext.written = false;
            encoderContext.fieldDescriptor = fieldDescriptor;
            encoderContext.ignoreDefault = z;
            ((ValueEncoder<Object>) valueEncoder).encode(obj, encoderContext);
            return this;
        }
        if (obj instanceof ProtobufEnum) {
            // Enums pass true, so number or ordinal 0 is never written, even inside a collection.
            encodeInt(fieldDescriptor, ((ProtobufEnum) obj).getNumber(), true);
            return this;
        }
        if (obj instanceof Enum) {
            encodeInt(fieldDescriptor, ((Enum) obj).ordinal(), true);
            return this;
        }
        encodeNested(this.fallbackEncoder, fieldDescriptor, obj, z);
        return this;
    }

    /**
     * A negative int takes five bytes here, unlike the ten of the Number path.
     */
    public final void encodeInt(FieldDescriptor fieldDescriptor, int i, boolean z) throws IOException {
        if (z && i == 0) {
            return;
        }
        ProtobufField protobufField = fieldDescriptor.getProperty(ProtobufField.class);
        if (protobufField == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        writeVarint32(((ProtobufFieldImpl) protobufField).tag << 3);
        writeVarint32(i);
    }

    // Encodes once into a counting stream to learn the length prefix, then encodes for real.
    public final void encodeNested(ObjectEncoder objectEncoder, FieldDescriptor fieldDescriptor, Object obj, boolean z) throws IOException {
        long j;
        // objectEncoder runs twice, so it must write the same bytes both times. Nested messages
        // repeat this, so an encoder d levels deep runs 2^d times.
        try (CountingOutputStream countingOutputStream = new CountingOutputStream()) {
            OutputStream outputStream = this.output;
            this.output = countingOutputStream;
            try {
                objectEncoder.encode(obj, this);
            } finally {
                // Restored in finally so that a throwing encoder does not leave the counting
                // stream in place.
                this.output = outputStream;
            }
            j = countingOutputStream.byteCount;
        }
        // An empty nested message is dropped only when z is set.
        if (!z || j != 0) {
            writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
            writeVarint64(j);
            objectEncoder.encode(obj, this);
        }
    }

    @Override // ga.ObjectEncoderContext
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, long j) throws IOException {
        // Zero is always skipped here, whatever the caller's default handling.
        if (j != 0) {
            ProtobufField protobufField = fieldDescriptor.getProperty(ProtobufField.class);
            if (protobufField != null) {
                writeVarint32(((ProtobufFieldImpl) protobufField).tag << 3);
                writeVarint64(j);
            } else {
                throw new EncodingException("Field has no @Protobuf config");
            }
        }
        return this;
    }

    // The rest of ObjectEncoderContext. A field named only by a string has no tag, so it fails.
    @Override
    public final ObjectEncoderContext add(String str, Object obj) throws IOException {
        return add(FieldDescriptor.of(str), obj);
    }

    @Override
    public final ObjectEncoderContext add(String str, double d) throws IOException {
        return add(FieldDescriptor.of(str), d);
    }

    @Override
    public final ObjectEncoderContext add(String str, int i) throws IOException {
        return add(FieldDescriptor.of(str), i);
    }

    @Override
    public final ObjectEncoderContext add(String str, long j) throws IOException {
        return add(FieldDescriptor.of(str), j);
    }

    @Override
    public final ObjectEncoderContext add(String str, boolean z) throws IOException {
        return add(FieldDescriptor.of(str), z);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, float f) throws IOException {
        return encode(fieldDescriptor, Float.valueOf(f), true);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, double d) throws IOException {
        return encode(fieldDescriptor, Double.valueOf(d), true);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, int i) throws IOException {
        encodeInt(fieldDescriptor, i, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, boolean z) throws IOException {
        encodeInt(fieldDescriptor, z ? 1 : 0, true);
        return this;
    }

    // Writes obj's fields into the current message, without a tag of its own.
    @Override
    public final ObjectEncoderContext inline(Object obj) throws IOException {
        if (obj == null) {
            return this;
        }
        ObjectEncoder objectEncoder = this.objectEncoders.get(obj.getClass());
        if (objectEncoder == null) {
            throw new EncodingException("No encoder for " + obj.getClass());
        }
        objectEncoder.encode(obj, this);
        return this;
    }

    @Override
    public final ObjectEncoderContext nested(String str) throws IOException {
        return nested(FieldDescriptor.of(str));
    }

    // A nested message needs its length first, so it is written through a registered encoder only.
    @Override
    public final ObjectEncoderContext nested(FieldDescriptor fieldDescriptor) throws IOException {
        throw new EncodingException("nested() is not implemented for protobuf encoding.");
    }
}
