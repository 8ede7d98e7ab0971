/*
 * Runtime retention keeps the tag readable by reflection; with no @Target the annotation may be
 * placed on most declarations.
 */
package app.protobuf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The protobuf tag of a field, kept in its FieldDescriptor's properties. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ProtobufField {
    int tag();
}
