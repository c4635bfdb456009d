/*
 * Bundles several small factories behind one class. kind picks the behaviour and value holds the
 * object that behaviour needs. Each method casts value to the type it expects, so an instance must
 * be used only through the method that matches how it was built; any other method throws
 * ClassCastException. The no-argument constructor pairs kind 6 with a new LoaderHolder(7), and the
 * Context constructor pairs kind 4 with a bo.
 */
package app.recording;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.internal.ads.Co;
import com.google.android.gms.internal.ads.N7;
import com.google.android.gms.internal.ads.X7;
import com.google.android.gms.internal.ads.bo;
import com.google.android.gms.internal.ads.jc;
import com.google.android.gms.internal.ads.m8;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import adconfig.AdConfig;
import app.camera.util.StorageUtils;
import encoding.EncodeOptions;
import encoding.StreamWriter;
import executors.ExecutorHolder;
import factories.ObjectFactory;
import holders.ComponentHolder;
import jvm.Checks;
import loaders.AssetLoader;
import loaders.AssetModelLoader;
import loaders.ByteArrayModelLoader;
import loaders.DataEncoder;
import loaders.FallbackModelLoader;
import loaders.LoaderHolder;
import loaders.ModelLoader;
import loaders.ModelRegistry;
import loaders.UriLoader;
import providers.ModelProvider;
import requests.RequestInfo;
import support.BindingHolder;
import tasks.SendRunnable;
import viewmodels.CameraViewModel;
import viewmodels.RecordingViewModel;
import viewmodels.SettingsViewModel;

public final class MediaLoader implements ObjectFactory, UriLoader, AssetLoader, StreamWriter, DataEncoder {
    public final int kind;
    /**
     * Its runtime type depends on use: ContentResolver for openUri, RecorderController for
     * reportError, ComponentHolder for build, Co for writeStream, and AssetManager, LoaderHolder
     * or Resources in buildModelLoader.
     */
    public final Object value;

    public MediaLoader(final Object obj, int n) {
        this.kind = n;
        this.value = obj;
    }

    public MediaLoader() {
        this.kind = 6;
        this.value = new LoaderHolder(7);
    }

    /**
     * Calls N7.a on the context first. When both the m8.j flag and the N7.T9 setting are true, the
     * work goes to the shared executor as a SendRunnable and the method returns. Otherwise a jc is
     * built with the request's ad unit id and its c is called with x7.
     */
    public static void sendWithConfig(final Context context, final RequestInfo requestInfo, final X7 x7) {
        N7.a(context);
        if (((Boolean)m8.j.s()).booleanValue() && (Boolean)AdConfig.settings.values.get(N7.T9)) {
            ExecutorHolder.executor.execute(new SendRunnable(context, requestInfo, x7));
            return;
        }
        new jc(context, 1, requestInfo.adUnitId, (String)null).c(x7);
    }

    @Override
    public com.bumptech.glide.load.data.DataFetcher openUri(final Uri uri) {
        return new com.bumptech.glide.load.data.a_2((ContentResolver)this.value, uri, 1);
    }

    @Override
    public com.bumptech.glide.load.data.DataFetcher openAsset(final AssetManager assetManager, final String s) {
        return new com.bumptech.glide.load.data.j(assetManager, s, 0);
    }

    public void reportError(final String s) {
        Checks.checkNotNullParameter("msg", s);
        // Stops recording and shows the message only when the helper reports active; otherwise the
        // message is dropped.
        final boolean active = RecorderController.HELPER.isActive(false);
        if (active) {
            final RecorderController controller = (RecorderController)this.value;
            RecorderController.stopRecording$default(controller, false, false, false, 15);
            StorageUtils.showLongMessage(controller.context, s);
        }
    }

    @Override
    public ModelLoader buildModelLoader(final ModelRegistry registry) {
        // Kind 5 wraps an AssetManager, 6 builds from the held LoaderHolder, and 7 pairs Resources
        // with the registry's Uri-to-InputStream loader. Any other kind falls back to a
        // FallbackModelLoader around this object.
        switch (this.kind) {
            default:
                return new FallbackModelLoader(this);
            case 5:
                final AssetManager assetManager = (AssetManager)this.value;
                return new AssetModelLoader(assetManager, 0, this);
            case 6:
                final LoaderHolder loaderHolder = (LoaderHolder)this.value;
                return new ByteArrayModelLoader(loaderHolder, 1);
            case 7:
                return new AssetModelLoader((Resources)this.value, registry.getLoader(Uri.class, InputStream.class));
        }
    }

    @Override
    public Object build() {
        final ComponentHolder componentHolder = (ComponentHolder)this.value;
        return new RecordingViewModel((ModelProvider)componentHolder.first, (ModelProvider)componentHolder.second, (ModelProvider)componentHolder.third, (ModelProvider)componentHolder.fourth, (SettingsViewModel)componentHolder.settings, (CameraViewModel)componentHolder.camera, (BindingHolder)componentHolder.binding);
    }

    @Override
    public boolean writeStream(final Object o, final File file, final EncodeOptions encodeOptions) {
        final InputStream inputStream = (InputStream)o;
        final Co pool = (Co)this.value;
        // A 65,536-byte array is obtained from value and, on every path, passed to h in the
        // finally block.
        final byte[] array = (byte[])pool.d(65536, byte[].class);
        boolean b = false;
        OutputStream outputStream = null;
        try {
            int read;
            outputStream = new FileOutputStream(file);
            // Copies until read returns -1. For example, a 150,000-byte stream read in full chunks
            // is written as 65,536, 65,536 and 18,928 bytes.
            while ((read = inputStream.read(array)) != -1) {
                outputStream.write(array, 0, read);
            }
            outputStream.close();
            // The flag is set only after the whole copy and the close succeed. An IOException
            // leaves it false and is logged at level 3 when that tag is loggable.
            b = true;
        }
        catch (IOException ex) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", ex);
            }
        }
        finally {
            // Closing again releases a stream left open by an exception; errors from this close
            // are ignored.
            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (IOException ex2) {}
            }
            pool.h(array);
        }
        return b;
    }

    public MediaLoader(final Context context) {
        this.kind = 4;
        this.value = new bo(context);
    }
}
