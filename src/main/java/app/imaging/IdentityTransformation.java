/*
 * Pass-through transformation: a returns the input unchanged, whatever the context or target size,
 * and b writes nothing into the digest.
 */
package app.imaging;

import com.bumptech.glide.e_2;

import java.security.MessageDigest;

import r1.l_2;

import app.viewmodel.y_2;

public final class IdentityTransformation implements l_2 {
    public static final IdentityTransformation instance = new IdentityTransformation();

    @Override
    public final y_2 a(e_2 context, y_2 input, int outWidth, int outHeight) {
        return input;
    }

    @Override
    public final void b(MessageDigest messageDigest) {
    }
}
