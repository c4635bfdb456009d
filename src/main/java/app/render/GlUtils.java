/*
 * Static GLES 2.0 helpers: a shared identity matrix, direct float buffers for vertex data, shader
 * and program building, and error checks. Shader and program building report failure by returning
 * 0, while the two check methods throw.
 */
package app.render;


import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class GlUtils {
    /**
     * One array shared by every caller, so writing into it would change it for all draws.
     */
    public static final float[] IDENTITY_MATRIX;

    static {
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        IDENTITY_MATRIX = identity;
    }

    public static FloatBuffer createFloatBuffer(float[] buffer) {
        // Four bytes per float, in native byte order, since GL reads direct buffers as raw memory.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(buffer.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(buffer);
        ((Buffer) floatBuffer).position(0);
        return floatBuffer;
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        checkGlError("glCreateShader type=" + type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        // GL_COMPILE_STATUS
        GLES20.glGetShaderiv(shader, 35713, compiled, 0);
        // A failed compile deletes the shader and returns 0 instead of throwing; callers must
        // check for 0.
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static int createProgram(String fragmentSource) {
        // Every program built here shares this vertex shader: the position is multiplied by
        // uMVPMatrix, and the texture coordinate by uTexMatrix with xy kept.
        int vertexShader = loadShader(35633, "uniform mat4 uMVPMatrix;\nuniform mat4 uTexMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n    gl_Position = uMVPMatrix * aPosition;\n    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n");
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(35632, fragmentSource);
        // On this path the vertex shader is deleted before returning.
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        checkGlError("glCreateProgram");
        GLES20.glAttachShader(program, vertexShader);
        checkGlError("glAttachShader");
        GLES20.glAttachShader(program, fragmentShader);
        checkGlError("glAttachShader");
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        // GL_LINK_STATUS
        GLES20.glGetProgramiv(program, 35714, linkStatus, 0);
        // On link success the program is returned; otherwise it is deleted and 0 is returned.
        if (linkStatus[0] == 1) {
            return program;
        }
        GLES20.glDeleteProgram(program);
        return 0;
    }

    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        // Any nonzero error throws, naming the operation with the code in hex, so 1282 prints as
        // 0x502.
        if (error != 0) {
            throw new RuntimeException(op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    public static void checkUniformLocation(int handle, String name) {
        // A location lookup gives -1 for an unknown name, so any negative handle throws.
        if (handle < 0) {
            throw new RuntimeException("Unable to locate '" + name + "' in program");
        }
    }
}
