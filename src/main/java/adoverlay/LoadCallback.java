/*
 * Receives a loader's compression error signal and coded results carrying a payload.
 */
package adoverlay;

public interface LoadCallback {
    void onCompressionError();

    void onResult(int code, Object payload);
}
