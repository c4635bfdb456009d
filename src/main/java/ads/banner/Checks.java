package ads.banner;

import kotlin.jvm.internal.Intrinsics;

/**
 * The Kotlin compiler's null and equality checks (kotlin.jvm.internal.Intrinsics) under the name
 * and argument order (name first) the decompiled classes of this package use.
 */
final class Checks {
    private Checks() {
    }

    static void checkParameter(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    static void checkValue(String name, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, name);
    }

    static void checkNotNullExpressionValue(String name, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, name);
    }

    static void paramNotNull(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    static void checkNotNullParameter(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
