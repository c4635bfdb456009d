/*
 * Groups static helpers, most of which decode a parcel laid out as a sized object.
 * readObjectHeader checks the header and returns the end offset. Each field header int is decoded
 * by readSize into a byte length, each typed reader consumes one field and jumps to its end, and
 * enforceEnd checks that the position landed exactly on the end offset. The parcel helpers share
 * only the parcel's data position, so they must be called in stream order. The other helpers build
 * preference property objects, bind SQL arguments, format messages leniently, route audio to a
 * communication device, and wrap small checks on jobs, ranges and arguments.
 */
package app.ui.drawables

import app.recording.model.PrefStringSetProperty as BindingHolder
import app.text.EncoderProfilesHelper
import app.recording.model.PrefIntProperty
import app.recording.model.PrefLongProperty
import app.recording.model.PrefStringProperty
import app.recording.model.PrefBooleanProperty as BooleanPref
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException as b_2
import androidx.sqlite.db.SupportSQLiteProgram as e_2
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.appcompat.content.res.AppCompatResources
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope

object CommonUtils {
    /**
     * Reads a 4-byte int field. enforceSize first decodes the header and throws unless the field
     * length is exactly 4, so a malformed field fails before anything is read.
     */
    @JvmStatic
    fun readInt(parcel: Parcel, i: Int): Int {
        enforceSize(parcel, i, 4)
        return parcel.readInt()
    }

    /**
     * Works like readInt but requires an 8-byte field before reading the long.
     */
    @JvmStatic
    fun readLong(parcel: Parcel, i: Int): Long {
        enforceSize(parcel, i, 8)
        return parcel.readLong()
    }

    // A size of 0xffff in the header means the real size follows as a separate int.
    @JvmStatic
    fun readSize(parcel: Parcel, i: Int): Int {
        // The header int i holds the field length in its upper 16 bits. Only when those bits are
        // all ones is the length read from the next int, which moves the data position 4 bytes
        // further. Example: i = 0x00080002 gives (i and 0xffff0000) = 0x00080000, which is not all
        // ones, so the size is 0x0008 = 8.
        return if (i and -65536 != -65536) {
            i shr 16 and '\uffff'.code
        } else {
            parcel.readInt()
        }
    }

    /**
     * Skips a field's payload by decoding its length and advancing the position by that many
     * bytes. The caller must already have read the header int.
     */
    @JvmStatic
    fun skipUnknownField(parcel: Parcel, i: Int) {
        val readSize: Int = readSize(parcel, i)
        parcel.setDataPosition(parcel.dataPosition() + readSize)
    }

    /**
     * Routes audio to a device whose type is in the bluetoothTypes list. Any Throwable, including
     * a failed cast or a null service, is caught and only printed, so callers get no failure
     * signal.
     */
    @JvmStatic
    fun startBluetoothSco(context: Context) {
        try {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            if (audioManager != null) {
                // API 31 and later use the communication device calls. Older versions fall back to
                // AudioManager.startBluetoothSco.
                if (Build.VERSION.SDK_INT >= 31) {
                    val bluetoothTypes = listOf(26, 7)
                    val communicationDevice: AudioDeviceInfo? =
                        audioManager.communicationDevice
                    // If the current communication device already has a listed type, nothing
                    // changes. A null device gives a null type, which the list never contains, so
                    // the search below runs.
                    if (bluetoothTypes.contains(communicationDevice?.type)) {
                        return
                    }
                    var obj: AudioDeviceInfo? = null
                    // Takes the first available communication device with a listed type. If none
                    // matches, obj stays null and no device is set.
                    val it: Iterator<*> = audioManager.availableCommunicationDevices.iterator()
                    while (true) {
                        if (it.hasNext()) {
                            val next: Any? = it.next()
                            if (listOf(26, 7).contains((next as AudioDeviceInfo).type)) {
                                obj = next
                                break
                            }
                        } else {
                            obj = null
                            break
                        }
                    }
                    val audioDeviceInfo: AudioDeviceInfo? = obj
                    if (audioDeviceInfo != null) {
                        EncoderProfilesHelper.setCommunicationDevice(audioManager, audioDeviceInfo)
                    }
                } else {
                    audioManager.startBluetoothSco()
                }
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    /**
     * Rebuilds the range with step size i and keeps the original direction. Example: 10 downTo 1
     * has step -1, so i = 3 gives fromClosedRange(10, 1, -3), which yields 10, 7, 4, 1. A zero or
     * negative i throws IllegalArgumentException.
     */
    @JvmStatic
    fun progression(range: IntProgression, i: Int): IntProgression {
        require(i > 0) { "Step must be positive, was: $i." }
        val step: Int = range.step
        return IntProgression.fromClosedRange(range.first, range.last, if (step > 0) i else -i)
    }

    /**
     * Builds a PrefStringProperty from the preferences, key str and defaultValue.
     * stringPreferenceNoDefault passes null as the default instead.
     */
    @JvmStatic
    fun stringPreference(
        sharedPreferences: SharedPreferences,
        str: String,
        defaultValue: String
    ): PrefStringProperty {
        return PrefStringProperty(
            sharedPreferences, str, defaultValue
        )
    }

    /**
     * The string-set constructor takes the key first and the preferences third, plus a fixed 29
     * argument, so argument order differs from the other factories.
     */
    @JvmStatic
    fun stringSetPreference(
        sharedPreferences: SharedPreferences, str: String, set: Set<String?>
    ): BindingHolder {
        return BindingHolder(
            str,
            set,
            sharedPreferences,
            29
        )
    }

    // Returns the end position of the object that starts at the current position.
    @JvmStatic
    fun readObjectHeader(parcel: Parcel): Int {
        // The header int is read first. readSize may consume a second int for the long size form,
        // so dataPosition below is the first byte of the object body.
        val i: Int = parcel.readInt()
        val readSize: Int = readSize(parcel, i)
        val dataPosition: Int = parcel.dataPosition()
        // Only the low 16 bits of the header are compared with the expected object marker. Any
        // other value throws the parse exception.
        if (i.toChar() == '\u4f45') {
            val end = readSize + dataPosition
            // The check end < dataPosition catches a size that overflowed Int when added, and end
            // > dataSize catches a size running past the parcel. The returned end is what
            // enforceEnd expects after all fields are read.
            if (end >= dataPosition && end <= parcel.dataSize()) {
                return end
            }
            throw b_2("Size read is invalid start=$dataPosition end=$end", parcel)
        }
        throw b_2(
            "Expected object header. Got 0x" + Integer.toHexString(i),
            parcel
        )
    }

    /**
     * Maps 0 to 1, 1 to 2 and 2 to 3 by finding the listed value one above i. Any other i falls
     * through and returns 1; for example, i = 7 gives 1.
     */
    @JvmStatic
    fun indexFromValue(i: Int): Int {
        val values = intArrayOf(1, 2, 3)
        for (index in 0..2) {
            val value = values[index]
            if (value == 0) {
                throw NullPointerException()
            } else if (value - 1 == i) {
                return value
            }
        }
        return 1
    }

    /**
     * Every argument becomes text before substitution. A null becomes "null". A toString that
     * throws is logged at WARNING and replaced by a marker naming the class, the identity hash and
     * the exception class.
     */
    @JvmStatic
    fun formatMessage(s: String, vararg objArr: Any?): String {
        val mapped: List<Any?> = objArr.map { obj ->
            if (obj == null) {
                "null"
            } else {
                try {
                    obj.toString()
                } catch (e: Exception) {
                    val objectToString: String = obj.javaClass.name + "@" +
                        Integer.toHexString(System.identityHashCode(obj))
                    Logger.getLogger("com.google.common.base.Strings")
                        .logp(
                            Level.WARNING,
                            "com.google.common.base.Strings",
                            "lenientToString",
                            "Exception during lenientFormat for ".plus(
                                objectToString
                            ),
                            e
                        )
                    "<" + objectToString + " threw " + e.javaClass.name + ">"
                }
            }
        }
        // The capacity guesses 16 characters per argument, and the builder grows if more are
        // needed.
        val builder = StringBuilder(s.length + mapped.size * 16)
        var i = 0
        var templateStart = 0
        // Replaces each "%s" in order with the next argument and stops when either the
        // placeholders or the arguments run out. Other format specifiers are copied literally.
        while (true) {
            if (i >= mapped.size) {
                break
            }
            val indexOf: Int = s.indexOf("%s", templateStart)
            if (indexOf == -1) {
                break
            }
            builder.append(s, templateStart, indexOf)
            builder.append(mapped[i])
            i++
            templateStart = indexOf + 2
        }
        // Copies the rest of the template, including any "%s" left without an argument.
        builder.append(s, templateStart, s.length)
        // Arguments without a placeholder are appended in brackets. Example: formatMessage("a %s
        // b", 1, 2) gives "a 1 b [2]".
        if (i < mapped.size) {
            builder.append(" [")
            builder.append(mapped[i])
            for (j in i + 1 until mapped.size) {
                builder.append(", ")
                builder.append(mapped[j])
            }
            builder.append(']')
        }
        return builder.toString()
    }

    /**
     * Compares the size value as given, without decoding a header as enforceSize does. On a
     * mismatch it throws the parse exception with the size in decimal and hex.
     */
    @JvmStatic
    fun validateSize(parcel: Parcel, i: Int, expected: Int) {
        if (i != expected) {
            val hexString: String = Integer.toHexString(i)
            val builder = StringBuilder()
            builder.append("Expected size ")
            builder.append(expected)
            builder.append(" got ")
            builder.append(i)
            builder.append(" (0x")
            throw b_2(
                builder.append(hexString).append(")").toString(),
                parcel
            )
        }
    }

    /**
     * Decodes the header's size with readSize, which may advance the position, then throws unless
     * the size equals expected. The fixed-width readers call this before reading their value.
     */
    @JvmStatic
    fun enforceSize(parcel: Parcel, i: Int, expected: Int) {
        val readSize = readSize(parcel, i)
        if (readSize != expected) {
            val hexString = Integer.toHexString(readSize)
            val builder = StringBuilder()
            builder.append("Expected size ")
            builder.append(expected)
            builder.append(" got ")
            builder.append(readSize)
            builder.append(" (0x")
            throw b_2(
                builder.append(hexString).append(")").toString(),
                parcel
            )
        }
    }

    // Suspends until the channel is closed, then runs the block.
    @JvmStatic
    suspend fun awaitClose(scope: ProducerScope<*>, block: Function0<Unit>) {
        // The caller's Job must be the producer coroutine itself. If called from another
        // coroutine, it throws before suspending.
        if (currentCoroutineContext()[Job] !== scope) {
            throw IllegalStateException("awaitClose() can only be invoked from the producer context")
        }
        try {
            // The wait ends when the channel's close handler resumes it. Cancelling the coroutine
            // also ends the wait, by throwing.
            suspendCancellableCoroutine<Unit> { continuation ->
                scope.invokeOnClose { continuation.resume(Unit) }
            }
        } finally {
            // block runs in finally, so it runs whether the channel closed or the wait was
            // cancelled.
            block.invoke()
        }
    }

    /**
     * Binds arguments at 1-based positions in array order. A null array binds nothing.
     */
    @JvmStatic
    fun bindArguments(statement: e_2, objArr: Array<Any?>?) {
        if (objArr == null) {
            return
        }
        for (i in objArr.indices) {
            val index: Int = i + 1
            val obj = objArr[i]
            if (obj == null) {
                statement.bindNull(index)
            } else if (obj is ByteArray) {
                statement.bindBlob(index, obj)
            } else if (obj is Float) {
                statement.bindDouble(
                    index,
                    obj.toDouble()
                )
            } else if (obj is Double) {
                statement.bindDouble(index, obj)
            } else if (obj is Long) {
                statement.bindLong(index, obj)
            } else if (obj is Int) {
                statement.bindLong(
                    index,
                    obj.toLong()
                )
            } else if (obj is Short) {
                statement.bindLong(
                    index,
                    obj.toLong()
                )
            } else if (obj is Byte) {
                statement.bindLong(
                    index,
                    obj.toLong()
                )
            } else if (obj is String) {
                statement.bindString(
                    index,
                    obj as String?
                )
            } else if (obj is Boolean) {
                // A Boolean is bound as the long 1 or 0.
                statement.bindLong(
                    index,
                    (if (obj) 1 else 0).toLong()
                )
            } else {
                // Any other type, such as a Char, throws IllegalArgumentException and stops
                // binding. Arguments bound before it stay bound.
                throw IllegalArgumentException("Cannot bind $obj at index $index Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String")
            }
        }
    }

    /**
     * Builds a boolean property with key str and default z.
     */
    @JvmStatic
    fun booleanPreference(
        sharedPreferences: SharedPreferences,
        str: String,
        z: Boolean
    ): BooleanPref {
        return BooleanPref(
            sharedPreferences,
            str,
            z
        )
    }

    /**
     * Throws IllegalArgumentException with str as the message when z is false.
     */
    @JvmStatic
    fun checkArgument(str: String, z: Boolean) {
        require(z) { str }
    }

    /**
     * Rejects negative values with an IllegalArgumentException that has no message. Zero passes.
     */
    @JvmStatic
    fun checkNonNegative(i: Int) {
        if (i < 0) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Throws NullPointerException with str as the message when obj is null.
     */
    @JvmStatic
    fun checkNotNull(str: String, obj: Any?) {
        if (obj == null) {
            throw NullPointerException(str)
        }
    }

    /**
     * Returns the list element nearest to i. On a tie the earlier element wins, and an empty list
     * returns i itself. Example: i = 5 with list [3, 7] gives 3.
     */
    @JvmStatic
    fun closestValue(i: Int, list: List<Int>): Int {
        val closest: Int? = list.minByOrNull { abs(i - it) }
        return closest ?: i
    }

    /**
     * Uses Kotlin ==, so two nulls are equal and otherwise obj's equals decides.
     */
    @JvmStatic
    fun equal(obj: Any?, obj2: Any?): Boolean {
        return obj == obj2
    }

    /**
     * A null context throws NullPointerException from !! before the resource lookup.
     */
    @JvmStatic
    fun getDrawable(context: Context?, i: Int): Drawable? {
        return AppCompatResources.getDrawable(context!!, i)
    }

    /**
     * Both int factories pass key, default and preferences. They differ only in the last
     * constructor argument, which is 1 here and 0 in intPreferenceAlt.
     */
    @JvmStatic
    fun intPreference(
        sharedPreferences: SharedPreferences,
        str: String,
        i: Int
    ): PrefIntProperty {
        return PrefIntProperty(
            str,
            i,
            sharedPreferences,
            1
        )
    }

    @JvmStatic
    fun intPreferenceAlt(
        sharedPreferences: SharedPreferences,
        str: String,
        i: Int
    ): PrefIntProperty {
        return PrefIntProperty(
            str,
            i,
            sharedPreferences,
            0
        )
    }

    // The name LocationTracker uses.
    @JvmStatic
    fun isRunning(job: Job?): Boolean = isActive(job)

    /**
     * A null job counts as not active.
     */
    @JvmStatic
    fun isActive(job: Job?): Boolean {
        return job != null && job.isActive
    }

    /**
     * Builds a long property with no default argument. preferenceStateWithDefault passes
     * defaultValue first.
     */
    @JvmStatic
    fun preferenceState(
        sharedPreferences: SharedPreferences,
        str: String
    ): PrefLongProperty {
        return PrefLongProperty(
            sharedPreferences,
            str
        )
    }

    @JvmStatic
    fun preferenceStateWithDefault(
        defaultValue: Long,
        sharedPreferences: SharedPreferences,
        str: String
    ): PrefLongProperty {
        return PrefLongProperty(
            defaultValue,
            sharedPreferences,
            str
        )
    }

    @JvmStatic
    fun stringPreferenceNoDefault(
        sharedPreferences: SharedPreferences,
        str: String
    ): PrefStringProperty {
        return PrefStringProperty(sharedPreferences, str, null)
    }

    /**
     * A boolean field is a 4-byte int, and any nonzero value is true.
     */
    @JvmStatic
    fun readBoolean(parcel: Parcel, i: Int): Boolean {
        enforceSize(parcel, i, 4)
        return parcel.readInt() != 0
    }

    /**
     * Each nullable reader below follows this pattern. A zero size means null and nothing is read.
     * Otherwise the value is read and the position is set to start + size, which skips padding and
     * any bytes the parcel call did not consume.
     */
    @JvmStatic
    fun readStrongBinder(parcel: Parcel, i: Int): IBinder? {
        val readSize: Int = readSize(parcel, i)
        val dataPosition: Int = parcel.dataPosition()
        if (readSize == 0) {
            return null
        }
        // The position is reset from the field size rather than from how far readStrongBinder
        // moved.
        val readStrongBinder: IBinder? = parcel.readStrongBinder()
        parcel.setDataPosition(dataPosition + readSize)
        return readStrongBinder
    }

    @JvmStatic
    fun readBundle(parcel: Parcel, i: Int): Bundle? {
        val readSize: Int = readSize(parcel, i)
        val dataPosition: Int = parcel.dataPosition()
        if (readSize == 0) {
            return null
        }
        // Uses the same zero-size null rule; the Bundle is read, then the position jumps to the
        // field end.
        val readBundle: Bundle? = parcel.readBundle()
        parcel.setDataPosition(dataPosition + readSize)
        return readBundle
    }

    @JvmStatic
    fun readByteArray(parcel: Parcel, i: Int): ByteArray? {
        val readSize: Int = readSize(parcel, i)
        val dataPosition: Int = parcel.dataPosition()
        if (readSize == 0) {
            return null
        }
        // createByteArray reads the payload, then the position jumps to the field end.
        val createByteArray: ByteArray? = parcel.createByteArray()
        parcel.setDataPosition(dataPosition + readSize)
        return createByteArray
    }

    @JvmStatic
    fun <T : Parcelable> readParcelable(
        parcel: Parcel,
        i: Int,
        creator: Parcelable.Creator<T>
    ): T? {
        val readSize: Int = readSize(parcel, i)
        val dataPosition: Int = parcel.dataPosition()
        if (readSize == 0) {
            return null
        }
        // creator consumes the payload. However much it reads, the position then moves to
        // dataPosition + readSize.
        val createFromParcel: T = creator.createFromParcel(parcel)
        parcel.setDataPosition(dataPosition + readSize)
        return createFromParcel
    }

    @JvmStatic
    fun readString(parcel: Parcel, i: Int): String? {
        val readSize: Int = readSize(parcel, i)
        val dataPosition: Int = parcel.dataPosition()
        if (readSize == 0) {
            return null
        }
        // The string is read and the position is then moved to the field end.
        val readString: String? = parcel.readString()
        parcel.setDataPosition(dataPosition + readSize)
        return readString
    }

    @JvmStatic
    fun readStringArray(parcel: Parcel, i: Int): Array<String?>? {
        val readSize: Int = readSize(parcel, i)
        val dataPosition: Int = parcel.dataPosition()
        if (readSize == 0) {
            return null
        }
        // The string array is read, then the position moves to the field end.
        val createStringArray: Array<String?>? = parcel.createStringArray()
        parcel.setDataPosition(dataPosition + readSize)
        return createStringArray
    }

    @JvmStatic
    fun readStringArrayList(parcel: Parcel, i: Int): ArrayList<String?>? {
        val readSize: Int = readSize(parcel, i)
        val dataPosition: Int = parcel.dataPosition()
        if (readSize == 0) {
            return null
        }
        // The string list is read, then the position moves to the field end.
        val createStringArrayList: ArrayList<String?>? = parcel.createStringArrayList()
        parcel.setDataPosition(dataPosition + readSize)
        return createStringArrayList
    }

    @JvmStatic
    fun <T> readTypedArray(
        parcel: Parcel,
        i: Int,
        creator: Parcelable.Creator<T>
    ): Array<T>? {
        val readSize: Int = readSize(parcel, i)
        val dataPosition: Int = parcel.dataPosition()
        if (readSize == 0) {
            return null
        }
        // createTypedArray uses creator for each element, and the position then jumps to the field
        // end.
        val createTypedArray: Array<T>? = parcel.createTypedArray(creator)
        parcel.setDataPosition(dataPosition + readSize)
        return createTypedArray
    }

    @JvmStatic
    fun <T> readTypedArrayList(
        parcel: Parcel,
        i: Int,
        creator: Parcelable.Creator<T>
    ): ArrayList<T?>? {
        val readSize: Int = readSize(parcel, i)
        val dataPosition: Int = parcel.dataPosition()
        if (readSize == 0) {
            return null
        }
        // This is the list form of readTypedArray, with the same null and skip rules.
        val createTypedArrayList: ArrayList<T?>? = parcel.createTypedArrayList(creator)
        parcel.setDataPosition(dataPosition + readSize)
        return createTypedArrayList
    }

    /**
     * Call this after reading every field of an object, passing the end from readObjectHeader. Any
     * position other than exactly end, whether before or past it, throws.
     */
    @JvmStatic
    fun enforceEnd(parcel: Parcel, i: Int) {
        if (parcel.dataPosition() != i) {
            throw b_2(
                "Overread allowed size end=$i",
                parcel
            )
        }
    }
}
