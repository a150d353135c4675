/*
 * Base decoder for a serialization framework. Every element read ignores the descriptor and index
 * and forwards to the matching plain read, so a subclass only has to supply plain reads. String,
 * float, double, boolean, char and enum reads throw SerializationException through
 * throwUntypedUnsupported unless overridden, while byte, short, int and long reads are abstract.
 * beginStructure and decodeInline return this and endStructure does nothing, so nested structures
 * and inline values are read by the same instance.
 */
package app.work;

import android.graphics.Typeface;

import java.util.List;

import decoding.CompositeDecoder;
import decoding.Decoder;
import descriptors.Descriptor;
import generated.GeneratedDescriptor;
import jvm.Reflection;
import modules.ModuleHolder;
import packets.Packet;
import reflect.ClassRef;
import serialization.DeserializationStrategy;
import serialization.SerializationException;
import serialization.SerializationStrategy;
import serialization.Serializer;
import tags.Tag;
import tags.TagSource;

/**
 * Base decoder: element reads delegate to the plain reads, and untyped reads fail unless a
 * subclass provides them.
 */
public abstract class ValueDecoder implements Decoder, CompositeDecoder {
    /**
     * Static, so every instance and subclass shares this one module.
     */
    public static ModuleHolder.Module module;

    /**
     * The descriptor and index are ignored; the value comes from decodeFloat, which throws unless
     * a subclass overrides it.
     */
    @Override
    public float decodeFloatElement(Descriptor descriptor, int i) {
        return decodeFloat();
    }

    /**
     * The deserializer drives the read and calls back into this decoder's decode methods for each
     * part of the value.
     */
    @Override
    public Object decodeSerializableValue(DeserializationStrategy deserializer) {
        return deserializer.deserialize(this);
    }

    /**
     * Looks up element i's descriptor and passes it to decodeInline, which returns this decoder,
     * so the inline element is read from the same input.
     */
    @Override
    public Decoder decodeInlineElement(GeneratedDescriptor descriptor, int i) {
        return decodeInline(descriptor.getElementDescriptor(i));
    }

    @Override
    public long decodeLongElement(Descriptor descriptor, int i) {
        return decodeLong();
    }

    /**
     * The message names the runtime Kotlin class of the concrete decoder, so the error shows which
     * subclass lacked the read.
     */
    public void throwUntypedUnsupported() {
        throw new SerializationException(Reflection.kotlinClassOf(getClass()) + " can't retrieve untyped values");
    }

    @Override
    public Object decodeNullableSerializableElement(Descriptor descriptor, int i, Serializer deserializer, Object previousValue) {
        Object value;
        // A nullable descriptor always goes to the serializer, which then handles null itself. A
        // non-nullable one reads and returns the null only when the not-null mark is false. With
        // the base mark always true, the else branch is taken.
        if (!deserializer.getDescriptor().isNullable() && !decodeNotNullMark()) {
            decodeNull();
            value = null;
        } else {
            value = decodeSerializableValue(deserializer);
        }
        return value;
    }

    @Override
    public String decodeStringElement(Descriptor descriptor, int i) {
        return decodeString();
    }

    @Override
    public short decodeShortElement(GeneratedDescriptor descriptor, int i) {
        return decodeShort();
    }

    @Override
    public byte decodeByteElement(GeneratedDescriptor descriptor, int i) {
        return decodeByte();
    }

    /**
     * throwUntypedUnsupported always throws, so the following throw never runs; it only gives the
     * method the exit the compiler requires.
     */
    @Override
    public int decodeEnum(Descriptor enumDescriptor) {
        throwUntypedUnsupported();
        throw null;
    }

    @Override
    public char decodeCharElement(GeneratedDescriptor descriptor, int i) {
        return decodeChar();
    }

    @Override
    public float decodeFloat() {
        throwUntypedUnsupported();
        throw null;
    }

    @Override
    public boolean decodeBooleanElement(Descriptor descriptor, int i) {
        return decodeBoolean();
    }

    @Override
    public double decodeDouble() {
        throwUntypedUnsupported();
        throw null;
    }

    @Override
    public boolean decodeBoolean() {
        throwUntypedUnsupported();
        throw null;
    }

    @Override
    public char decodeChar() {
        throwUntypedUnsupported();
        throw null;
    }

    @Override
    public int decodeIntElement(Descriptor descriptor, int i) {
        return decodeInt();
    }

    @Override
    public double decodeDoubleElement(GeneratedDescriptor descriptor, int i) {
        return decodeDouble();
    }

    /**
     * The descriptor, index and previousValue are ignored; the element is always decoded afresh
     * through decodeSerializableValue.
     */
    @Override
    public Object decodeSerializableElement(Descriptor descriptor, int i, DeserializationStrategy deserializer, Object previousValue) {
        return decodeSerializableValue(deserializer);
    }

    @Override
    public String decodeString() {
        throwUntypedUnsupported();
        throw null;
    }

    /**
     * Always true here, so decodeNullableSerializableElement never takes its null branch unless a
     * subclass overrides this.
     */
    @Override
    public boolean decodeNotNullMark() {
        return true;
    }

    /**
     * Returning this means an inline value is read by the same decoder, with no separate wrapper.
     */
    @Override
    public Decoder decodeInline(Descriptor descriptor) {
        return this;
    }

    @Override
    public abstract byte decodeByte();

    public abstract void readPacket(Packet packet, TagSource source);

    public abstract void readTag(Tag tag);

    public abstract Serializer findSerializer(ClassRef type, List typeArguments);

    public abstract DeserializationStrategy createValueDecoder(String name, ClassRef baseClass);

    public abstract SerializationStrategy createObjectDecoder(Object value, ClassRef baseClass);

    public abstract void applyValue(int value);

    public abstract void applyTypeface(Typeface typeface, boolean flag);

    /**
     * No-op: beginStructure hands back this same instance, so there is no per-structure state to
     * close.
     */
    @Override
    public void endStructure(Descriptor descriptor) {
    }

    /**
     * One instance serves as the composite decoder for every structure, nested ones included.
     */
    @Override
    public CompositeDecoder beginStructure(Descriptor descriptor) {
        return this;
    }

    @Override
    public abstract int decodeInt();

    /**
     * Does nothing here, so calling it consumes no input.
     */
    @Override
    public void decodeNotNullValue() {
    }

    @Override
    public abstract long decodeLong();

    /**
     * Does nothing, so the null branch of decodeNullableSerializableElement consumes no input in
     * this base class.
     */
    @Override
    public void decodeNull() {
    }

    @Override
    public abstract short decodeShort();
}
