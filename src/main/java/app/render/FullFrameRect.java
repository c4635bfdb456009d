package app.render;

/** A texture program with the full-frame rectangle it draws the camera frame on. */
public final class FullFrameRect {

    public final TextureProgram program;
    public final DrawParams drawParams = new DrawParams();

    public FullFrameRect(TextureProgram program) {
        this.program = program;
    }

    public void release() {
        program.release();
    }
}
