package app.render;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL surface of an EglCore: a window surface on a Surface (the preview or the recorder's input
 * surface) or, built with the one-argument constructor, a pbuffer the caller creates.
 */
public final class EglSurface {

    public final EglCore eglCore;
    public Surface surface;
    public EGLSurface handle = EGL14.EGL_NO_SURFACE;
    public boolean pbuffer;
    /** The Surface is released with this EGL surface. */
    public final boolean releaseSurface;

    public EglSurface(EglCore eglCore) {
        this.eglCore = eglCore;
        this.releaseSurface = false;
    }

    public EglSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        // EGL_NONE: no attributes.
        int[] attribs = {EGL14.EGL_NONE};
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(eglCore.display, eglCore.config, surface, attribs, 0);
        EglCore.checkEglError("eglCreateWindowSurface");
        if (eglSurface == null) {
            throw new RuntimeException("surface was null");
        }
        this.handle = eglSurface;
    }

    /** Makes this surface current for drawing and reading on the calling thread. */
    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(eglCore.display, handle, handle, eglCore.context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public void release() {
        if (handle != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglCore.display, handle);
        }
        handle = EGL14.EGL_NO_SURFACE;
        if (releaseSurface && surface != null) {
            surface.release();
        }
        surface = null;
    }
}
