package app.camera.util;

import android.content.Context;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import app.overlay.TaskRunnable;

import com.quadelix.droiddashcam.app.App;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

/**
 * Text-to-speech announcements of the recording state (the speech part of
 * app/camera/util/SettingsFragment.java, a merged class whose other parts are library copies).
 * engine stays null until a TextToSpeech is assigned (TtsInitTask), registry is set while an
 * initialization runs, enabled once the engine is ready (TtsInitResultTask), and adapters is the
 * runnable that stopSpeech reposts on the handler (cache).
 */
public final class SpeechHelper {
   public Object host;
   public Object cache;
   public Object engine;
   public Object registry;
   public Object adapters;

   public boolean enabled;

   // Keeps the default locale for GB, RU and UA; every other country falls back to US.
   public static Locale resolveLocale() {
      Locale locale = Locale.getDefault();
      String country = locale.getCountry();
      Intrinsics.checkNotNullExpressionValue(country, "getCountry(...)");
      String lowercase = country.toLowerCase(Locale.ENGLISH);
      Intrinsics.checkNotNullExpressionValue(lowercase, "toLowerCase(...)");
      if (lowercase.equals("gb") || lowercase.equals("ru") || lowercase.equals("ua")) {
         return locale;
      }
      return Locale.US;
   }

   public SpeechHelper(App app, Handler handler) {
      this.host = app;
      this.cache = handler;
      this.registry = new AtomicBoolean(false);
      this.adapters = new TaskRunnable(this, 3);
   }

   public synchronized void stopSpeech(boolean z) {
      ((Handler) this.cache).removeCallbacks(((Runnable) this.adapters));

      // Without force, an engine that is still speaking is left alive and the check is retried
      // in 5000 ms.
      if (!z) {
         TextToSpeech textToSpeech = (TextToSpeech) this.engine;
         if (textToSpeech != null) {
            if (textToSpeech.isSpeaking()) {
               ((Handler) this.cache).postDelayed(((Runnable) this.adapters), 5000L);
               return;
            }
         }
      }
      this.enabled = false;

      // stop and shutdown are in separate try blocks so a failure in stop still lets shutdown
      // run.
      try {
         TextToSpeech textToSpeech2 = (TextToSpeech) this.engine;
         if (textToSpeech2 != null) {
            textToSpeech2.stop();
         }
      } catch (Throwable th) {
         th.printStackTrace();
      }

      try {
         TextToSpeech textToSpeech3 = (TextToSpeech) this.engine;
         if (textToSpeech3 != null) {
            textToSpeech3.shutdown();
         }
      } catch (Throwable th2) {
         th2.printStackTrace();
      }

      // Once engine is cleared, speakState does nothing until a new engine is assigned.
      this.engine = null;
      ((AtomicBoolean) this.registry).set(false);
   }

   // The name TaskRunnable (kind 3, the delayed stop) calls.
   public void updateState(boolean z) {
      stopSpeech(z);
   }

   public void speakState(RecordingState state) {
      if (this.enabled && ((TextToSpeech) this.engine) != null) {
         int message;
         // Each RecordingState ordinal maps to one string resource.
         switch (state.ordinal()) {
            case 0:
               message = 2131952478;
               break;
            case 1:
               message = 2131952479;
               break;
            case 2:
               message = 2131952469;
               break;
            case 3:
               message = 2131952475;
               break;
            case 4:
               message = 2131951875;
               break;
            default:
               throw new NoWhenBranchMatchedException();
         }
         String string = ((Context) this.host).getString(message);
         Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
         try {
            TextToSpeech textToSpeech = (TextToSpeech) this.engine;
            if (textToSpeech != null) {
               // Queue mode 0 is TextToSpeech.QUEUE_FLUSH, so a new state drops any utterance
               // still queued.
               textToSpeech.speak(string, 0, null, null);
            }
         } catch (Throwable th) {
            th.printStackTrace();
         }
      }
   }
}
