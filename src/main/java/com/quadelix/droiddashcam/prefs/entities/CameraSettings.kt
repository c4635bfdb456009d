/*
 * Holds camera and video preferences as an immutable value that Gson maps to and from JSON, with
 * each key set by SerializedName under the alias PrefKey. Focus, scene mode and exposure keep
 * separate night variants.
 */
package com.quadelix.droiddashcam.prefs.entities

import com.google.gson.annotations.SerializedName as PrefKey

import androidx.annotation.Keep

@Keep
data class CameraSettings(
    @field:PrefKey("prefVideoSizeIdx")
    val prefVideoSizeIdx: Int,

    @field:PrefKey("prefVideoFocus")
    val prefVideoFocus: Int,

    @field:PrefKey("prefVideoFocusNight")
    val prefVideoFocusNight: Int,

    @field:PrefKey("prefVideoFps")
    val prefVideoFps: String?,

    @field:PrefKey("prefZoom")
    val prefZoom: Int,

    @field:PrefKey("prefOpticalZoom")
    val prefOpticalZoom: Float,

    @field:PrefKey("prefVideoStabilization")
    val prefVideoStabilization: Boolean,

    @field:PrefKey("prefVideoControlSceneMode")
    val prefVideoControlSceneMode: Int,

    @field:PrefKey("prefVideoControlSceneModeNight")
    val prefVideoControlSceneModeNight: Int,

    @field:PrefKey("prefVideoExposureNight")
    val prefVideoExposureNight: Int,

    @field:PrefKey("prefVideoExposure")
    val prefVideoExposure: Int,

    @field:PrefKey("prefVideoFlipX")
    val prefVideoFlipX: Boolean,

    @field:PrefKey("prefAperture")
    val prefAperture: Float,
)
