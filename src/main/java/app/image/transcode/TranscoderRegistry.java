/*
 * Registry that maps pairs of source and target classes to transcoders. Entries stay in
 * registration order, and every public method is synchronized on the registry. get returns the
 * identity transcoder when the source already fits the target, otherwise the first matching entry,
 * and throws when nothing matches; getTranscodeClasses answers the same question as a list.
 */
package app.image.transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {

    public static final class RegistryEntry<Z, R> {

        public final Class<Z> fromClass;
        public final Class<R> toClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public RegistryEntry(
                Class<Z> fromClass,
                Class<R> toClass,
                ResourceTranscoder<Z, R> transcoder) {
            this.fromClass = fromClass;
            this.toClass = toClass;
            this.transcoder = transcoder;
        }

        /**
         * Matches when the data is a subtype of fromClass and the entry's output can be assigned
         * to the requested class; for example, an entry Drawable to byte[] handles
         * (BitmapDrawable, byte[]).
         */
        public boolean handles(Class<?> dataClass, Class<?> requestedClass) {
            return fromClass.isAssignableFrom(dataClass) && requestedClass.isAssignableFrom(toClass);
        }
    }


    /**
     * Entries in registration order; get and getTranscodeClasses scan it from front to back.
     */
    public final List<RegistryEntry<?, ?>> transcoders = new ArrayList<>();


    @SuppressWarnings({"rawtypes", "unchecked"})
    public synchronized <Z, R> ResourceTranscoder<Z, R> get(
            @NonNull Class<Z> fromClass, @NonNull Class<R> toClass
    ) {
        // The identity case comes first: if a Z already is an R, no entry is consulted, not even
        // one registered for exactly this pair.
        if (toClass.isAssignableFrom(fromClass)) {
            return (ResourceTranscoder<Z, R>) IdentityTranscoder.getInstance();
        }
        for (RegistryEntry<?, ?> entry : transcoders) {
            // The first match wins, so an entry registered earlier shadows any later one that also
            // matches.
            if (entry.handles(fromClass, toClass)) {
                return (ResourceTranscoder<Z, R>) entry.transcoder;
            }
        }
        // An unmatched pair gives an IllegalArgumentException naming both classes, never null.
        throw new IllegalArgumentException(
                "No transcoder registered to transcode from " + fromClass + " to " + toClass);
    }

    @NonNull
    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(
            @NonNull Class<Z> fromClass, @NonNull Class<R> toClass) {
        List<Class<R>> result = new ArrayList<>();
        // Same identity rule as get, giving a one-element list holding toClass.
        if (toClass.isAssignableFrom(fromClass)) {
            result.add(toClass);
            return result;
        }
        for (RegistryEntry<?, ?> entry : transcoders) {
            if (entry.handles(fromClass, toClass)) {
                // Each matching entry adds toClass once more, so the list's length equals the
                // number of matching entries; an empty list means get would throw.
                result.add(toClass);
            }
        }
        return result;
    }

    public synchronized <Z, R> void register(
            @NonNull Class<Z> fromClass,
            @NonNull Class<R> toClass,
            @NonNull ResourceTranscoder<Z, R> transcoder
    ) {
        // Appends without checking for duplicates; a pair registered a second time is never
        // returned by get, because the earlier entry matches first.
        transcoders.add(new RegistryEntry<>(fromClass, toClass, transcoder));
    }
}
