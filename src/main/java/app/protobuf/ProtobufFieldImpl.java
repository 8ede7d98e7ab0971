/*
 * Implements the annotation interface by hand, so a tag can be attached without annotating a
 * field. annotationType returns ProtobufField, so lookups by that annotation type find this
 * object.
 */
package app.protobuf;

import java.lang.annotation.Annotation;

/** A ProtobufField made in code, for FieldDescriptor.builder(name).withProperty(..). */
public final class ProtobufFieldImpl implements ProtobufField {
    public final int tag;

    public ProtobufFieldImpl(int tag) {
        this.tag = tag;
    }

    @Override
    public int tag() {
        return this.tag;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return ProtobufField.class;
    }
}
