/*
 * Wraps single platform calls in static helpers, each of which forwards its arguments to one
 * method. They cover high-quality camcorder encoder profiles, ContentInfo.Builder construction and
 * setters, package checksum requests and choosing the audio communication device. There is no
 * state and no call order to keep.
 */
package app.text;

import android.content.ClipData;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.EncoderProfiles;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

public abstract class EncoderProfilesHelper {
    public static EncoderProfiles getCamcorderProfiles(String cameraId) {
        // QUALITY_HIGH asks for the highest-quality profile set the given camera offers.
        return CamcorderProfile.getAll(cameraId, CamcorderProfile.QUALITY_HIGH);
    }

    // The name CameraSupport uses.
    public static EncoderProfiles getEncoderProfiles(String cameraId) {
        return getCamcorderProfiles(cameraId);
    }

    public static void setContentExtras(ContentInfo.Builder builder,  Bundle extras) {
        builder.setExtras(extras);
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void requestChecksums(PackageManager pm, String installerPackageName, ArrayList checksums, PackageManager.OnChecksumsReadyListener executor) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        // Requests checksums for the named package without its split APKs, with 8 as the
        // required-types mask. The results arrive later through the listener, and a package that
        // isn't installed throws NameNotFoundException.
        pm.requestChecksums(installerPackageName, false, 8, checksums, executor);
    }

    public static void setCommunicationDevice(AudioManager audioManager, AudioDeviceInfo device) {
        audioManager.setCommunicationDevice(device);
    }
}
