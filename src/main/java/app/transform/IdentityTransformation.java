package app.transform;

import androidx.annotation.NonNull;

import com.bumptech.glide.f_2;

import engine.LoadedResource;

import java.security.MessageDigest;

import loader.ResourceTransform;

/**
 * A {@link ResourceTransform} that returns the original resource.
 *
 * @param <T> The type of resource this transformation
 *            can be applied to.
 */
public final class IdentityTransformation<T> implements ResourceTransform<T> {

    /**
     * Shared instance for all types of T.
     */
    public static final IdentityTransformation INSTANCE = new IdentityTransformation<>();

    /**
     * Returns the input resource unchanged. The context and target sizes are ignored.
     */
    @NonNull
    @Override
    public LoadedResource transform(@NonNull f_2 context, @NonNull LoadedResource resource, int outWidth, int outHeight) {
        return resource;
    }

    /**
     * Adds nothing to the digest, since the output never differs from the input.
     */
    @Override
    public void updateDigest(@NonNull MessageDigest digest) {
        // Do nothing.
    }
}
