/*
 * Writes protobuf wire-format bytes for objects whose FieldDescriptors carry a ProtobufField tag.
 * Object encoders call back into its add methods, which route through encode: built-in types are
 * written directly as tag plus payload, registered object encoders and the fallback run through
 * encodeNested, and registered value encoders write through the shared valueContext. Nested
 * messages get their length prefix by encoding once into a CountingOutputStream, then again into
 * the real stream. Each tag is the field number shifted left by 3, ORed with the wire type (0
 * varint, 1 fixed 64-bit, 2 length-delimited, 5 fixed 32-bit).
 */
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

public final class ProtobufWriter implements ObjectEncoderContext {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final FieldDescriptor KEY_DESCRIPTOR;
    public static final FieldDescriptor VALUE_DESCRIPTOR;
    public static final MapEntryEncoder mapEntryEncoder;
    /**
     * One context reused for every value encoder call; encode resets its state before each call.
     */
    public final EncoderContext valueContext = new EncoderContext(this);
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;
    /**
     * Not final: encodeNested points it at a CountingOutputStream for the counting pass and then
     * restores it.
     */
    public OutputStream output;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;

    static {
        // Descriptors for field 1 "key" and field 2 "value", used by MapEntryEncoder to write each
        // map entry as a small message.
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
     * Reads the tag from the descriptor's ProtobufField property, cast to ProtobufFieldImpl; a
     * descriptor without it, such as one made by FieldDescriptor.of(name), throws
     * EncodingException.
     */
    public static int getFieldNumber(FieldDescriptor fieldDescriptor) {
        ProtobufField protobufField = fieldDescriptor.getProperty(ProtobufField.class);
        if (protobufField != null) {
            return ((ProtobufFieldImpl) protobufField).tag;
        }
        throw new EncodingException("Field has no @Protobuf config");
    }

    // Writes an int as an unsigned base-128 varint.
    public final void writeVarint32(int value) throws IOException {
        // Seven bits per byte, low bits first, with the high bit set on every byte but the last.
        // Example: 300 gives 0xAC then 0x02. The unsigned shift makes a negative int end after 5
        // bytes, so -1 gives four 0xFF bytes and then 0x0F.
        while ((value & (-128)) != 0) {
            this.output.write((value & 127) | 128);
            value >>>= 7;
        }
        this.output.write(value & 127);
    }

    // Writes a long as an unsigned base-128 varint.
    public final void writeVarint64(long value) throws IOException {
        // Same scheme over 64 bits: -1 takes 10 bytes, nine 0xFF and a final 0x01; each byte uses
        // only the low 7 bits of the int cast.
        while (((-128) & value) != 0) {
            this.output.write((((int) value) & 127) | 128);
            value >>>= 7;
        }
        this.output.write(((int) value) & 127);
    }

    @Override // com.google.firebase.encoders.ObjectEncoderContext
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        // Objects added by a message encoder skip default values.
        encode(fieldDescriptor, obj, true);
        return this;
    }

    /**
     * Null is always skipped. With ignoreDefault set, empty strings and byte arrays, zero numbers, false and
     * empty nested messages are skipped too.
     */
    public final ProtobufWriter encode(FieldDescriptor fieldDescriptor, Object obj, boolean ignoreDefault) throws IOException {
        if (obj == null) {
            return this;
        }
        if (obj instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) obj;
            if (ignoreDefault && charSequence.length() == 0) {
                return this;
            }
            // Wire type 2: tag, UTF-8 byte length, then the bytes. Example: field 2 holding "hi"
            // writes 0x12, 0x02, then 'h' and 'i'; the length counts bytes, not chars.
            writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
            byte[] bytes = charSequence.toString().getBytes(UTF_8);
            writeVarint32(bytes.length);
            this.output.write(bytes);
            return this;
        }
        if (obj instanceof Collection) {
            Iterator it = ((Collection) obj).iterator();
            while (it.hasNext()) {
                // Elements are written with ignoreDefault false, so zeros and empty strings inside a
                // collection are kept, one tag per element.
                encode(fieldDescriptor, it.next(), false);
            }
            return this;
        }
        if (obj instanceof Map) {
            // Each entry becomes a nested key/value message under this field, written even when
            // both key and value are defaults, because ignoreDefault is false here.
            Iterator it2 = ((Map) obj).entrySet().iterator();
            while (it2.hasNext()) {
                encodeNested(mapEntryEncoder, fieldDescriptor, (Map.Entry) it2.next(), false);
            }
            return this;
        }
        // Double and Float are tested before Number so they get fixed-width encodings instead of a
        // truncated varint.
        if (obj instanceof Double) {
            double doubleValue = ((Double) obj).doubleValue();
            // Under ignoreDefault, -0.0 compares equal to 0.0 and is dropped, while NaN is written.
            if (!ignoreDefault || doubleValue != 0.0d) {
                // Wire type 1: tag, then the 8 little-endian bytes of the IEEE double.
                writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 1);
                this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array());
            }
            return this;
        }
        if (obj instanceof Float) {
            float floatValue = ((Float) obj).floatValue();
            if (!ignoreDefault || floatValue != 0.0f) {
                // Wire type 5: tag, then 4 little-endian bytes.
                writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 5);
                this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
            }
            return this;
        }
        if (obj instanceof Number) {
            // Any other Number, such as Integer, Long, Short or Byte, is reduced to longValue and
            // written as wire type 0 (the tag alone shifted by 3); a negative value takes 10
            // bytes.
            long longValue = ((Number) obj).longValue();
            if (!ignoreDefault || longValue != 0) {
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
            encodeInt(fieldDescriptor, ((Boolean) obj).booleanValue() ? 1 : 0, ignoreDefault);
            return this;
        }
        if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;
            if (ignoreDefault && bytes.length == 0) {
                return this;
            }
            writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
            writeVarint32(bytes.length);
            this.output.write(bytes);
            return this;
        }
        // Lookup is by exact class and comes after the built-in types, so a registered encoder for
        // String, a Number, a Collection or a Map is never reached from here.
        ObjectEncoder<?> objectEncoder = this.objectEncoders.get(obj.getClass());
        if (objectEncoder != null) {
            encodeNested(objectEncoder, fieldDescriptor, obj, ignoreDefault);
            return this;
        }
        ValueEncoder<?> valueEncoder = this.valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            EncoderContext encoderContext = this.valueContext;
            // Reset before each use so the value encoder may add exactly one value under this
            // field.
            encoderContext.written = false;
            encoderContext.fieldDescriptor = fieldDescriptor;
            encoderContext.ignoreDefault = ignoreDefault;
            ((ValueEncoder<Object>) valueEncoder).encode(obj, encoderContext);
            return this;
        }
        if (obj instanceof ProtobufEnum) {
            // Enums always pass ignoreDefault true, so number 0 or ordinal 0 writes nothing, even
            // inside a collection.
            encodeInt(fieldDescriptor, ((ProtobufEnum) obj).getNumber(), true);
            return this;
        }
        if (obj instanceof Enum) {
            encodeInt(fieldDescriptor, ((Enum) obj).ordinal(), true);
            return this;
        }
        // Any other object goes through the shared fallback encoder as a nested message.
        encodeNested(this.fallbackEncoder, fieldDescriptor, obj, ignoreDefault);
        return this;
    }

    public final void encodeInt(FieldDescriptor fieldDescriptor, int value, boolean ignoreDefault) throws IOException {
        // Zero returns before the tag lookup, so a descriptor without a tag only fails for nonzero
        // values.
        if (ignoreDefault && value == 0) {
            return;
        }
        ProtobufField protobufField = fieldDescriptor.getProperty(ProtobufField.class);
        if (protobufField == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        writeVarint32(((ProtobufFieldImpl) protobufField).tag << 3);
        // Written as a 32-bit varint, so a negative int takes 5 bytes here.
        writeVarint32(value);
    }

    // Encodes once into a counting stream to learn the length prefix, then encodes for real.
    public final void encodeNested(ObjectEncoder objectEncoder, FieldDescriptor fieldDescriptor, Object obj, boolean ignoreDefault) throws IOException {
        long length;
        // Example: if the nested fields total 7 bytes, the real pass writes the tag, length 7,
        // then the same 7 bytes. The encoder must give the same output on both passes. Each
        // nesting level doubles the work, so a message three levels deep is encoded 8 times.
        try (CountingOutputStream countingOutputStream = new CountingOutputStream()) {
            OutputStream outputStream = this.output;
            this.output = countingOutputStream;
            try {
                objectEncoder.encode(obj, this);
            } finally {
                // Restored even if the counting pass throws, so later writes go to the real
                // stream.
                this.output = outputStream;
            }
            length = countingOutputStream.byteCount;
        }
        // An empty nested message is dropped only when ignoreDefault is set.
        if (!ignoreDefault || length != 0) {
            writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
            writeVarint64(length);
            objectEncoder.encode(obj, this);
        }
    }

    @Override // com.google.firebase.encoders.ObjectEncoderContext
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, long value) throws IOException {
        // Zero longs are always skipped, matching ignoreDefault true elsewhere.
        if (value != 0) {
            ProtobufField protobufField = fieldDescriptor.getProperty(ProtobufField.class);
            if (protobufField != null) {
                writeVarint32(((ProtobufFieldImpl) protobufField).tag << 3);
                writeVarint64(value);
            } else {
                throw new EncodingException("Field has no @Protobuf config");
            }
        }
        return this;
    }

    // The rest of ObjectEncoderContext. A field named only by a string has no tag, so it fails.
    @Override
    public final ObjectEncoderContext add(String name, Object value) throws IOException {
        // A null, empty or zero value returns before a tag is needed, so it writes nothing instead
        // of throwing.
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public final ObjectEncoderContext add(String name, double value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public final ObjectEncoderContext add(String name, int value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public final ObjectEncoderContext add(String name, long value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public final ObjectEncoderContext add(String name, boolean value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, float value) throws IOException {
        // Boxed so floats and doubles take the fixed-width branches of encode, where zero is
        // skipped.
        return encode(fieldDescriptor, Float.valueOf(value), true);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, double value) throws IOException {
        return encode(fieldDescriptor, Double.valueOf(value), true);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, int value) throws IOException {
        encodeInt(fieldDescriptor, value, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, boolean value) throws IOException {
        encodeInt(fieldDescriptor, value ? 1 : 0, true);
        return this;
    }

    // Writes obj's fields into the current message, without a tag of its own.
    @Override
    public final ObjectEncoderContext inline(Object obj) throws IOException {
        if (obj == null) {
            return this;
        }
        // Only registered object encoders are tried; value encoders and the fallback are not used
        // here.
        ObjectEncoder objectEncoder = this.objectEncoders.get(obj.getClass());
        if (objectEncoder == null) {
            throw new EncodingException("No encoder for " + obj.getClass());
        }
        objectEncoder.encode(obj, this);
        return this;
    }

    @Override
    public final ObjectEncoderContext nested(String name) throws IOException {
        // Delegates, so it throws the same EncodingException.
        return nested(FieldDescriptor.of(name));
    }

    // A nested message needs its length first, so it is written through a registered encoder only.
    @Override
    public final ObjectEncoderContext nested(FieldDescriptor fieldDescriptor) throws IOException {
        throw new EncodingException("nested() is not implemented for protobuf encoding.");
    }
}
