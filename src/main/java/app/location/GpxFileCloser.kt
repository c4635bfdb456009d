/*
 * Lets callers close the track as writer.closeFile() through the companion function.
 */
package app.location

suspend fun GpxWriter.closeFile() {
    GpxWriter.closeFile(this)
}
