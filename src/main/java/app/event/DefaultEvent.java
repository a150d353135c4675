/*
 * Immutable event whose only constructor rejects a null payload and fixes the code to null and the
 * priority to DEFAULT. Equality and hashing combine all three values.
 */
package app.event;

import androidx.annotation.Nullable;

/**
 * An {@link Event} holding a code, a payload and a priority.
 */
public final class DefaultEvent<T> extends Event<T> {

    public final Integer code;
    public final T payload;
    public final Priority priority;


    public DefaultEvent(T payload) {
        this.code = null;
        this.priority = Priority.DEFAULT;
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
    }

    @Nullable
    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public T getPayload() {
        return payload;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        return "Event{"
                + "code=" + code
                + ", payload=" + payload
                + ", priority=" + priority
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Event) {
            Event<?> that = (Event<?>) o;
            // Compares through the Event getters, so an instance of any Event subclass with
            // matching code, payload and priority is equal. A null code only matches a null code.
            return ((this.code == null) ? (that.getCode() == null) : this.code.equals(that.getCode()))
                    && (this.payload.equals(that.getPayload()))
                    && (this.priority.equals(that.getPriority()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes each field in turn by multiplying by 1000003 and XORing its hash, with 0 for a
        // null code, so events that are equal also hash alike.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (code == null) ? 0 : code.hashCode();
        h$ *= 1000003;
        h$ ^= payload.hashCode();
        h$ *= 1000003;
        h$ ^= priority.hashCode();
        return h$;
    }
}
