/*
 * Sets up an EGL context and draws camera frames from a SurfaceTexture to an optional preview
 * surface and to a recordable encoder surface, optionally with a watermark bitmap on top. The
 * constructor builds the display, config and context, makes the encoder surface current, and
 * creates the camera and overlay texture programs. It also exposes surface as the producer side
 * that frames are written into. Frame callbacks arrive on the given handler's thread and call
 * drawFrame. drawFrame latches the frame and draws it to the preview when one is attached and
 * rendering is on; when recording, it also reorients the frame, adds the overlay, stamps a
 * presentation time and swaps the encoder surface. The stopped and rendering flags, outputSurface
 * and surfaceSize are the state these calls share, and release tears everything down after frame
 * handling stops.
 */
package app.render;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Size;
import android.view.Surface;

import app.adapter.MultiAdapter;
import app.recording.RecordingState;
import app.location.LocationTracker;
import app.camera.CameraController;
import app.recording.model.AppPreferences;

import app.util.AppLogger;




import kotlin.reflect.KProperty;

import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FrameRenderer implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Its target is read as the CameraController on each frame to decide whether the frame is also
     * recorded.
     */
    public final MultiAdapter source;
    public final int width;
    public final int height;
    public final int orientation;
    public final float rotation;
    public final boolean showOverlay;
    public final boolean flipped;
    public final boolean offscreen;
    public final boolean flipVertical;
    public final EglCore eglCore;
    /**
     * Preview surface; null when none is attached, and set back to null by releaseSurface.
     */
    public EglSurface outputSurface;
    /**
     * Recordable window surface built from the constructor's outputSurface argument; every
     * recorded frame is swapped into it.
     */
    public final EglSurface encoderSurface;
    /**
     * A 1x1 pbuffer created only in offscreen mode, so the context has a surface to be current on
     * without a preview; release sets it to null.
     */
    public EglSurface pbufferSurface;
    /**
     * Producer side of surfaceTexture; whatever is drawn into it lands in textureId.
     */
    public final Surface surface;
    public final FullFrameRect shaders;
    public final int textureId;
    public final SurfaceTexture surfaceTexture;
    /**
     * Refilled from surfaceTexture on each drawn frame, then rotated or mirrored in place for the
     * encoder pass.
     */
    public final float[] texMatrix;
    /**
     * Set once by release; onFrameAvailable ignores frames from then on.
     */
    public final AtomicBoolean stopped;
    /**
     * The preview is drawn only while this is true and outputSurface is valid; releaseSurface
     * clears it.
     */
    public final AtomicBoolean rendering;
    public final WatermarkRenderer overlayRenderer;
    /**
     * Viewport size for the preview; preview drawing is skipped while it is null.
     */
    public Size surfaceSize;
    /**
     * Orthographic projection in pixels centred on the frame, used only for the overlay quad.
     */
    public final float[] projMatrix;
    public final int overlayMargin;
    public final int overlayTextureId;

    public final AppPreferences prefsManager;

    public final TextureProgram overlayProgram;

    public FrameRenderer(Context context,
                         AppPreferences prefsManager,
                         Handler handlerMainThread,
                         LocationTracker locationManager,
                         boolean offscreen,
                         int width,
                         int height,
                         MultiAdapter source,
                         Surface outputSurface,
                         int orientation,
                         float rotation,
                         boolean showOverlay,
                         boolean flipped,
                         boolean flipVertical) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(prefsManager, "prefsManager");
        Intrinsics.checkNotNullParameter(locationManager, "locationManager");
        this.prefsManager = prefsManager;
        this.offscreen = offscreen;
        this.width = width;
        this.height = height;
        this.source = source;
        this.orientation = orientation;
        this.rotation = rotation;
        this.showOverlay = showOverlay;
        this.flipped = flipped;
        this.flipVertical = flipVertical;
        // The display and context are built inline here because every GL object created below
        // needs them.
        EglCore core = new EglCore();
        EGLDisplay noDisplay = (EGLDisplay) (core.display = EGL14.EGL_NO_DISPLAY);
        core.context = EGL14.EGL_NO_CONTEXT;
        core.config = null;
        if (noDisplay != EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("EGL already set up");
        }
        EGLContext sharedContext = EGL14.EGL_NO_CONTEXT;
        // Default display; eglInitialize writes the major and minor version into version[0] and
        // version[1].
        EGLDisplay eglDisplay = EGL14.eglGetDisplay(0);
        core.display = eglDisplay;
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            core.display = null;
            throw new RuntimeException("unable to initialize EGL14");
        }
        if ((EGLContext) core.context == EGL14.EGL_NO_CONTEXT) {
            // RGBA8888, OpenGL ES 2 renderable
            int[] attribList = {12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, 4, 12344, 0, 12344};
            // EGL_RECORDABLE_ANDROID = true
            attribList[10] = 12610;
            attribList[11] = 1;
            // Only one matching config is requested and the first match is used; when there is no
            // match, construction throws.
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            EGLConfig config;
            if (!EGL14.eglChooseConfig((EGLDisplay) core.display, attribList, 0, configs, 0, 1, numConfigs, 0)) {
                config = null;
            } else {
                config = configs[0];
            }
            if (config == null) {
                throw new RuntimeException("Unable to find a suitable EGLConfig");
            }
            // EGL_CONTEXT_CLIENT_VERSION = 2
            int[] contextAttribs = {12440, 2, 12344};
            // No shared context is used, so the programs and textures created below belong to this
            // context alone.
            EGLContext eglContext = EGL14.eglCreateContext((EGLDisplay) core.display, config, sharedContext, contextAttribs, 0);
            EglCore.checkEglError("eglCreateContext");
            core.config = config;
            core.context = eglContext;
        }
        int[] values = new int[1];
        EGL14.eglQueryContext((EGLDisplay) core.display, (EGLContext) core.context, 12440, values, 0);
        this.eglCore = core;
        this.texMatrix = new float[16];
        this.projMatrix = new float[16];
        this.stopped = new AtomicBoolean(false);
        this.rendering = new AtomicBoolean(false);
        // The margin is 0.4 percent of the longer side: for 1920x1080, 1920 * 0.004 = 7.68,
        // truncated to 7 pixels.
        this.overlayMargin = (int) ((width > height ? width : height) * 0.004);
        EglCore bindingHolder = this.eglCore;
        WatermarkRenderer watermarkRenderer = new WatermarkRenderer(prefsManager, this.overlayMargin, orientation == 0, width, height, context, locationManager);
        this.overlayRenderer = watermarkRenderer;
        // The constructor's outputSurface argument becomes the encoder target, not the preview
        // field of the same name; it is made current at once so the program and texture calls
        // below have a context.
        this.encoderSurface = new EglSurface(bindingHolder, outputSurface, true);
        this.encoderSurface.makeCurrent();
        // The projection spans -width/2..width/2 by -height/2..height/2, so overlay positions are
        // pixel offsets from the centre; outside offscreen mode, the listed rotation and
        // orientation pairs turn it 180 degrees by scaling both axes by -1.
        if (showOverlay) {
            Matrix.orthoM(this.projMatrix, 0, (-width) / 2.0f, width / 2.0f, (-height) / 2.0f, height / 2.0f, -1.0f, 1.0f);
            if (!offscreen) {
                if (flipped) {
                    if ((rotation == 90.0f && orientation != 3) || (rotation == 270.0f && orientation == 3)) {
                        Matrix.scaleM(this.projMatrix, 0, -1.0f, -1.0f, 1.0f);
                    }
                } else if ((rotation == 270.0f && orientation != 3) || (rotation == 90.0f && orientation == 3)) {
                    Matrix.scaleM(this.projMatrix, 0, -1.0f, -1.0f, 1.0f);
                }
            }
        }
        // This program's texture is the one surfaceTexture streams camera frames into; the second
        // program and texture draw the watermark bitmap.
        TextureProgram textureProgram = new TextureProgram(2);
        this.shaders = new FullFrameRect(textureProgram);
        this.textureId = ((TextureProgram) this.shaders.program).createTextureObject();
        TextureProgram textureProgram2 = new TextureProgram(1);
        this.overlayProgram = textureProgram2;
        this.overlayTextureId = this.overlayProgram.createTextureObject();
        SurfaceTexture surfaceTexture = new SurfaceTexture(this.textureId);
        // Incoming buffers get the same size as the output.
        surfaceTexture.setDefaultBufferSize(width, height);
        this.surfaceTexture = surfaceTexture;
        this.surface = new Surface(this.surfaceTexture);
        // Callbacks are delivered on the handler's thread, so drawFrame runs there.
        this.surfaceTexture.setOnFrameAvailableListener(this, handlerMainThread);
        // In offscreen mode, a 1x1 pbuffer gives drawFrame a surface to make current when no
        // preview is attached; it uses the config chosen for the context.
        if (offscreen) {
            Size size = new Size(1, 1);
            EglSurface eglSurface = new EglSurface(this.eglCore);
            eglSurface.pbuffer = true;
            int width2 = size.getWidth();
            int height2 = size.getHeight();
            // A new EglSurface must not have a handle yet; creating it a second time throws.
            if (((EGLSurface) eglSurface.handle) != EGL14.EGL_NO_SURFACE) {
                throw new IllegalStateException("surface already created");
            }
            // EGL_WIDTH, EGL_HEIGHT
            int[] intList = {12375, width2, 12374, height2, 12344};
            EglCore binding = (EglCore) eglSurface.eglCore;
            EGLSurface eglCreatePbufferSurface = EGL14.eglCreatePbufferSurface((EGLDisplay) binding.display, (EGLConfig) binding.config, intList, 0);
            EglCore.checkEglError("eglCreatePbufferSurface");
            if (eglCreatePbufferSurface == null) {
                throw new RuntimeException("surface was null");
            }
            eglSurface.handle = eglCreatePbufferSurface;
            this.pbufferSurface = eglSurface;
        }
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Intrinsics.checkNotNullParameter(surfaceTexture, "surfaceTexture");
        // Frames that arrive after release are dropped.
        if (this.stopped.get()) {
            return;
        }
        try {
            // A frame is recorded only when the controller has a status listener and
            // RecordingState reports active; otherwise only the preview is drawn.
            CameraController recorderController = (CameraController) this.source.target;
            drawFrame(recorderController.statusListener != null && RecordingState.isActive(true));
        } catch (RuntimeException e) {
            e.printStackTrace();
            AppLogger.error(e, "drawFrame error");
        }
    }

    public final void drawFrame(boolean drawToEncoder) {
        Boolean validOutputSurface;
        Boolean validEncoderSurface;
        // validOutputSurface is null with no preview, true for a pbuffer, and otherwise the
        // Surface's isValid result (false when the Surface is missing).
        if (this.outputSurface != null) {
            if (this.outputSurface.pbuffer) {
                validOutputSurface = true;
            } else {
                Surface surface = (Surface) this.outputSurface.surface;
                validOutputSurface = surface == null ? false : surface.isValid();
            }
        } else {
            validOutputSurface = null;
        }
        if (this.outputSurface != null) {
            if (Intrinsics.areEqual(validOutputSurface, Boolean.TRUE) && this.rendering.get()) {
                this.outputSurface.makeCurrent();
            } else {
                // An invalid preview or a cleared rendering flag drops the preview surface, so
                // later frames skip the preview until a new one is set.
                releaseSurface();
            }
        }
        // Latches the newest frame into textureId on every call, before any early return, so
        // frames are consumed even when nothing is drawn.
        this.surfaceTexture.updateTexImage();
        // Nothing more happens unless the preview can be drawn or this frame is being recorded.
        if (this.outputSurface != null && Intrinsics.areEqual(validOutputSurface, Boolean.TRUE) && this.rendering.get() || drawToEncoder) {
            // With no preview, the offscreen pbuffer is made current; without a pbuffer, the
            // current context stays as it is.
            if (this.outputSurface == null && this.pbufferSurface != null) {
                this.pbufferSurface.makeCurrent();
            }
            // tempMatrix and texMatrix are the same array, so the rotateM, translateM and mirror
            // steps below all edit one transform.
            float[] tempMatrix = this.texMatrix;
            this.surfaceTexture.getTransformMatrix(tempMatrix);
            if (this.outputSurface != null && this.surfaceSize != null) {
                if (Intrinsics.areEqual(validOutputSurface, Boolean.TRUE) && this.rendering.get()) {
                    // The preview gets the untouched transform at the preview size and is swapped
                    // at once, before the encoder pass changes the matrix.
                    GLES20.glViewport(0, 0, this.surfaceSize.getWidth(), this.surfaceSize.getHeight());
                    TextureProgram program = (TextureProgram) this.shaders.program;
                    float[] vertexMatrix = GlUtils.IDENTITY_MATRIX;
                    DrawParams shaderParams = (DrawParams) this.shaders.drawParams;
                    program.draw(vertexMatrix, shaderParams.vertexArray, shaderParams.vertexCount, shaderParams.coordsPerVertex, shaderParams.vertexStride, tempMatrix, shaderParams.texCoordArray, this.textureId, shaderParams.texCoordStride);
                    EGLSurface previewSurface = (EGLSurface) this.outputSurface.handle;
                    EGL14.eglSwapBuffers((EGLDisplay) ((EglCore) this.outputSurface.eglCore).display, previewSurface);
                }
            }
            // Without recording, the frame ends after the preview.
            if (!drawToEncoder) {
                return;
            }
            if (this.encoderSurface.pbuffer) {
                validEncoderSurface = true;
            } else {
                Surface surface2 = (Surface) this.encoderSurface.surface;
                validEncoderSurface = surface2 == null ? false : surface2.isValid();
            }
            if (!validEncoderSurface) {
                return;
            }
            // Only offscreen mode switches to the encoder surface here; the viewport returns to
            // the output size when the preview size is missing or differs in either dimension.
            if (this.offscreen) {
                this.encoderSurface.makeCurrent();
                if (this.surfaceSize == null || this.height != this.surfaceSize.getHeight() || (this.surfaceSize != null && this.width != this.surfaceSize.getWidth())) {
                    GLES20.glViewport(0, 0, this.width, this.height);
                }
            }
            int orientationMode = this.orientation;
            // Each rotation is a turn of 90 or 270 degrees about the texture origin, followed by a
            // unit shift. Because each call post-multiplies, the shift applies to the input
            // coordinate first. For 270 with shift (-1,0), (s,t) maps to (t, 1-s), so (0,0)
            // samples (0,1); for 90 with shift (0,-1), (s,t) maps to (1-t, s). Other rotation
            // values leave the transform unchanged.
            if (!this.offscreen) {
                if (this.flipped) {
                    if (this.rotation == 90.0f) {
                        Matrix.rotateM(this.texMatrix, 0, 90.0f, 0.0f, 0.0f, 1.0f);
                        Matrix.translateM(tempMatrix, 0, 0.0f, -1.0f, 0.0f);
                    } else if (this.rotation == 270.0f) {
                        Matrix.rotateM(this.texMatrix, 0, 270.0f, 0.0f, 0.0f, 1.0f);
                        Matrix.translateM(tempMatrix, 0, -1.0f, 0.0f, 0.0f);
                    }
                } else if (this.rotation == 90.0f) {
                    Matrix.rotateM(this.texMatrix, 0, 270.0f, 0.0f, 0.0f, 1.0f);
                    Matrix.translateM(tempMatrix, 0, -1.0f, 0.0f, 0.0f);
                } else if (this.rotation == 270.0f) {
                    Matrix.rotateM(this.texMatrix, 0, 90.0f, 0.0f, 0.0f, 1.0f);
                    Matrix.translateM(tempMatrix, 0, 0.0f, -1.0f, 0.0f);
                }
            } else if (orientationMode == 0) {
                Matrix.rotateM(this.texMatrix, 0, 270.0f, 0.0f, 0.0f, 1.0f);
                Matrix.translateM(tempMatrix, 0, -1.0f, 0.0f, 0.0f);
            }
            // Negating one matrix column and adding it to the translation column turns that input
            // coordinate c into 1 - c. Orientation 0 mirrors the second coordinate (indices 4 and
            // 5), other orientations the first (indices 0 and 1); with orientation 0, t = 0 now
            // samples what t = 1 did.
            if (this.flipVertical) {
                if (orientationMode == 0) {
                    tempMatrix[12] = tempMatrix[12] + tempMatrix[4];
                    tempMatrix[13] = tempMatrix[13] + tempMatrix[5];
                    tempMatrix[4] = -tempMatrix[4];
                    tempMatrix[5] = -tempMatrix[5];
                } else {
                    tempMatrix[12] = tempMatrix[12] + tempMatrix[0];
                    tempMatrix[13] = tempMatrix[13] + tempMatrix[1];
                    tempMatrix[0] = -tempMatrix[0];
                    tempMatrix[1] = -tempMatrix[1];
                }
            }
            TextureProgram program2 = (TextureProgram) this.shaders.program;
            float[] identityMatrix = GlUtils.IDENTITY_MATRIX;
            DrawParams shaderParams2 = (DrawParams) this.shaders.drawParams;
            // Draws the reoriented camera frame into the current surface with an identity vertex
            // matrix.
            program2.draw(identityMatrix, shaderParams2.vertexArray, shaderParams2.vertexCount, shaderParams2.coordsPerVertex, shaderParams2.vertexStride, tempMatrix, shaderParams2.texCoordArray, this.textureId, shaderParams2.texCoordStride);
            if (this.showOverlay) {
                Bitmap watermarkBitmap = this.overlayRenderer.cachedBitmap;
                // The overlay is skipped for any frame in which the watermark bitmap is missing or
                // recycled.
                if (watermarkBitmap != null && !watermarkBitmap.isRecycled()) {
                    float bitmapWidth = watermarkBitmap.getWidth();
                    float bitmapHeight = watermarkBitmap.getHeight();
                    // The quad is centred on the origin with the bitmap's pixel size, as four x,y
                    // vertices, with texture coordinates spanning 0..1.
                    DrawParams statusBarParams = new DrawParams();
                    float left = -bitmapWidth / 2.0f;
                    float bottom = -bitmapHeight / 2.0f;
                    float right = bitmapWidth / 2.0f;
                    float top = bitmapHeight / 2.0f;
                    FloatBuffer vertexBuffer = statusBarParams.vertexArray = GlUtils.createFloatBuffer(new float[]{left, bottom, right, bottom, left, top, right, top});
                    FloatBuffer texCoordBuffer = statusBarParams.texCoordArray = GlUtils.createFloatBuffer(new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});
                    statusBarParams.coordsPerVertex = 2;
                    // Stride of 8 bytes: two floats of four bytes each per vertex.
                    statusBarParams.vertexStride = 8;
                    statusBarParams.vertexCount = 4;
                    float[] mvpMatrix = new float[16];
                    float[] mModelMatrix = new float[16];
                    int margin = this.overlayMargin;
                    AppPreferences appPreferences = this.prefsManager;
                    float textureX;
                    float textureY;
                    float angle;
                    // For orientation 0 the bitmap is turned 90 degrees, so its height lies along
                    // x, and the preference picks the positive or negative x edge. Width 1920 and
                    // bitmap height 100 give x = 960 - 50 = 910 or -910, with y at the margin.
                    if (orientationMode == 0) {
                        KProperty property = AppPreferences.propertyDescriptors[107];
                        if (appPreferences.overlayPositionPref.get(appPreferences, property)) {
                            textureX = this.width / 2.0f - watermarkBitmap.getHeight() / 2.0f;
                        } else {
                            textureX = watermarkBitmap.getHeight() / 2.0f + -this.width / 2.0f;
                        }
                        textureY = margin;
                        // normalizes negative zero
                        if (0.0f == textureX && 0.0f == textureY) {
                            textureX = 0.0f;
                            textureY = 0.0f;
                        }
                        angle = 90.0f;
                    } else {
                        // For other orientations the preference puts the bitmap against the
                        // negative or positive y edge, and x places its left side margin pixels in
                        // from the left. Width 1280, bitmap width 400 and margin 5 give x = 5 +
                        // 200 - 640 = -435.
                        KProperty property = AppPreferences.propertyDescriptors[107];
                        if (appPreferences.overlayPositionPref.get(appPreferences, property)) {
                            textureY = watermarkBitmap.getHeight() / 2.0f + -this.height / 2.0f;
                        } else {
                            textureY = this.height / 2.0f - watermarkBitmap.getHeight() / 2.0f;
                        }
                        float halfWidth = -this.width / 2.0f;
                        textureX = margin + (watermarkBitmap.getWidth() / 2.0f + halfWidth);
                        // normalizes negative zero
                        if (0.0f == textureX && 0.0f == textureY) {
                            textureY = 0.0f;
                            textureX = 0.0f;
                        }
                        angle = 0.0f;
                    }
                    TextureProgram overlay = this.overlayProgram;
                    GLES20.glActiveTexture(33984);
                    int textureTarget = overlay.textureTarget;
                    GLES20.glBindTexture(textureTarget, this.overlayTextureId);
                    GLES20.glEnable(3042);
                    GLES20.glBlendFunc(1, 771);
                    // The bitmap is uploaded into the overlay texture on every drawn frame, so a
                    // new cachedBitmap shows up on the next frame.
                    GLUtils.texImage2D(textureTarget, 0, 6408, watermarkBitmap, 0);
                    // Because each call post-multiplies, the quad is first mirrored in y, then
                    // rotated, then moved; multiplying by projMatrix turns those pixel positions
                    // into clip space.
                    Matrix.setIdentityM(mModelMatrix, 0);
                    Matrix.translateM(mModelMatrix, 0, textureX, textureY, 0.0f);
                    if (angle != 0.0f) {
                        Matrix.rotateM(mModelMatrix, 0, angle, 0.0f, 0.0f, 1.0f);
                    }
                    Matrix.scaleM(mModelMatrix, 0, 1.0f, -1.0f, 1.0f);
                    Matrix.multiplyMM(mvpMatrix, 0, this.projMatrix, 0, mModelMatrix, 0);
                    int texCoordStride = statusBarParams.texCoordStride;
                    // The identity texture matrix samples the bitmap as it is.
                    this.overlayProgram.draw(mvpMatrix, vertexBuffer, 4, 2, 8, identityMatrix, texCoordBuffer, this.overlayTextureId, texCoordStride);
                }
            }
            // Presentation time in nanoseconds from the uptime clock (1234 ms becomes
            // 1,234,000,000 ns); it must be set before the swap that submits the frame to the
            // encoder.
            long ts = SystemClock.uptimeMillis() * 1000000;
            EGLSurface outputSurface = (EGLSurface) this.encoderSurface.handle;
            EGLExt.eglPresentationTimeANDROID((EGLDisplay) ((EglCore) this.encoderSurface.eglCore).display, outputSurface, ts);
            EGLSurface outputSurface2 = (EGLSurface) this.encoderSurface.handle;
            EGL14.eglSwapBuffers((EGLDisplay) ((EglCore) this.encoderSurface.eglCore).display, outputSurface2);
        }
    }

    public final void releaseSurface() {
        // Also works with no preview attached, in which case only the flag and fields are reset.
        this.rendering.set(false);
        if (this.outputSurface != null) {
            this.outputSurface.release();
        }
        this.outputSurface = null;
        this.surfaceSize = null;
    }

    /**
     * Stops drawing and releases the surfaces, the GL programs, the camera texture and the EGL
     * context (the camera is closed first). Called on the thread the renderer draws on or after
     * that thread has stopped.
     */
    public final void release() {
        // Set first so that frames arriving during teardown are dropped by onFrameAvailable.
        this.stopped.set(true);
        releaseSurface();
        try {
            this.surfaceTexture.setOnFrameAvailableListener(null);
            // Deleting programs needs a current context, so the encoder surface is made current; a
            // failure here is printed and teardown continues.
            this.encoderSurface.makeCurrent();
            this.shaders.release();
            this.overlayProgram.release();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Surfaces go before the context they were created from, which is released last.
        this.encoderSurface.release();
        if (this.pbufferSurface != null) {
            this.pbufferSurface.release();
            this.pbufferSurface = null;
        }
        this.surface.release();
        this.surfaceTexture.release();
        this.eglCore.release();
    }
}
