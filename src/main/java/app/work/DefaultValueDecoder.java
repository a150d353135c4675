/*
 * Final ValueDecoder subclass that declares no members, so all of its behaviour comes from
 * ValueDecoder.
 */
package app.work;

public final class DefaultValueDecoder extends ValueDecoder {
}
