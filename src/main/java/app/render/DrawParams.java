package app.render;

import java.nio.FloatBuffer;

/**
 * Vertices and texture coordinates of a shape to draw; a new instance is the full-frame rectangle
 * (two triangles as a strip covering the whole viewport).
 */
public final class DrawParams {

    private static final float[] FULL_RECTANGLE_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    private static final float[] FULL_RECTANGLE_TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    public FloatBuffer vertexArray = GlUtils.createFloatBuffer(FULL_RECTANGLE_COORDS);
    public FloatBuffer texCoordArray = GlUtils.createFloatBuffer(FULL_RECTANGLE_TEX_COORDS);
    public int coordsPerVertex = 2;
    public int vertexStride = 2 * 4;
    public int vertexCount = FULL_RECTANGLE_COORDS.length / 2;
    public int texCoordStride = 2 * 4;
}
