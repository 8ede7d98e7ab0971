/*
 * Encodes one map entry as a two-field message, with the key under field 1 and the value under
 * field 2, using ProtobufWriter's shared descriptors.
 */
package app.protobuf;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements ObjectEncoder {
    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object value, Object context) throws IOException {
        // A zero or empty key or value is omitted from the entry.
        Map.Entry entry = (Map.Entry) value;
        ((ObjectEncoderContext) context).add(ProtobufWriter.KEY_DESCRIPTOR, entry.getKey());
        ((ObjectEncoderContext) context).add(ProtobufWriter.VALUE_DESCRIPTOR, entry.getValue());
    }
}
