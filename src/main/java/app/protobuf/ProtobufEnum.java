/*
 * An encoder can write the number the enum returns, so reordering constants leaves their written
 * values unchanged.
 */
package app.protobuf;

/** An enum that is written as its own number instead of its ordinal. */
public interface ProtobufEnum {
    int getNumber();
}
