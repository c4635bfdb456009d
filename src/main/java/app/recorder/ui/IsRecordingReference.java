/*
 * Callable reference that, when invoked with no arguments, returns RecordingState.isActive$default
 * applied to the shared RecordingController.HELPER receiver. The name, signature and owner class
 * fields describe the referenced function. equals, hashCode and toString use them to treat two
 * references as the same function. Equality compares the top-level flag, both flag words, the
 * receiver, the owner class, the name and the signature, and hashCode mixes the same fields.
 */
package app.recorder.ui;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import app.recording.RecordingController;
import app.recording.RecordingState;

public final class IsRecordingReference implements Function0, FunctionBase, Serializable {
    public final int arity;
    public final int extraFlags;
    public final int flags;
    public final boolean isTopLevel;
    public final String name;
    public final Class ownerClass;
    /**
     * Read once from the static RecordingController.HELPER when the instance is built. A later
     * change to HELPER does not affect an existing reference.
     */
    public final Object receiver = RecordingController.HELPER;
    public final String signature;

    public IsRecordingReference(int n) {
        this.arity = n;
        this.name = "isRecording";
        // The signature takes one boolean and returns a boolean. invoke calls the $default
        // variant, so that boolean takes its default value.
        this.signature = "isRecording(Z)Z";
        this.ownerClass = RecordingState.class;
        this.flags = 0;
        this.extraFlags = 0;
        this.isTopLevel = false;
    }

    @Override
    public final Object invoke() {
        // Both switch branches call the same method, so arity does not change the result.
        switch (arity) {
            default: {
                return RecordingState.isActive$default((RecordingState)receiver);
            }
            case 0: 
        }
        return RecordingState.isActive$default((RecordingState)receiver);
    }

    @Override
    public final int getArity() {
        return flags;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof IsRecordingReference)) {
            return false;
        }
        IsRecordingReference other = (IsRecordingReference)object;
        // The primitive fields are compared first, before the object comparisons below.
        if (isTopLevel != other.isTopLevel || flags != other.flags || extraFlags != other.extraFlags) {
            return false;
        }
        // areEqual treats two nulls as equal and a single null as unequal, so a null receiver does
        // not throw.
        if (!Intrinsics.areEqual(receiver, other.receiver)) {
            return false;
        }
        if (!Intrinsics.areEqual(ownerClass, other.ownerClass)) {
            return false;
        }
        if (!name.equals(other.name)) {
            return false;
        }
        return signature.equals(other.signature);
    }

    @Override
    public final int hashCode() {
        int n;
        Object object = receiver;
        int n2 = 0;
        // A null receiver or owner class contributes 0 to the hash.
        int n3 = object != null ? object.hashCode() : 0;
        object = ownerClass;
        if (object != null) {
            n2 = object.hashCode();
        }
        n = (n3 * 31 + n2) * 31 + name.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        n = (n * 31 + signature.hashCode()) * 31 + (isTopLevel ? 1231 : 1237);
        return (n * 31 + flags) * 31 + extraFlags;
    }

    @Override
    public final String toString() {
        // Delegates to Kotlin reflection's lambda rendering instead of building the text here.
        return Reflection.renderLambdaToString(this);
    }
}
