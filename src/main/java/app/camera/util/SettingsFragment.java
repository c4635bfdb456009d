/*
 * Multi-purpose holder: what the five untyped fields host, cache, engine, registry and adapters
 * and the flag enabled mean depends on which constructor built it, which kind records. The int
 * constructor builds a JSON mapper (an ordered factory list, a shared adapter cache and a
 * per-thread map of lookups in progress) that fromJson, toJson and getAdapter use. The other
 * constructors set it up for spoken announcements with a handler-driven shutdown, for billing
 * broadcast receivers, for a listener that reposts results, or for Crashlytics data-collection
 * state read from preferences and the manifest. The overlay methods bind an overlay service, send
 * show requests to it and report failures as onError events. Each method casts the fields to the
 * types of its own mode, so calling it on an instance built for another mode can throw
 * ClassCastException.
 */
package app.camera.util;

import app.overlay.TaskRunnable;

import A1.J_2;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.ads.Jm;
import com.google.android.gms.internal.ads.Lv;
import com.google.android.gms.internal.ads.Mv;
import com.google.android.gms.internal.ads.N7;
import com.google.android.gms.internal.ads.Nv;
import com.google.android.gms.internal.ads.Ov;
import com.google.android.gms.internal.ads.Rv;
import com.google.android.gms.internal.ads.Vv;
import com.google.android.gms.internal.ads.Zv;
import com.google.android.gms.internal.ads.ae;
import com.google.android.gms.internal.ads.aw;
import com.google.android.gms.internal.ads.if_;
import com.google.android.gms.internal.ads.lz;
import com.quadelix.droiddashcam.app.App;

import app.adapter.H0_2;
import app.adapter.Q;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

public final class SettingsFragment implements I2.d_2 {
   /**
    * Which constructor built this: 0 speech, 1 listener, 3 data collection, 4 billing, or any
    * value passed to the int constructor, where 5 leaves every field unset and any other value
    * builds the JSON mapper. Only kind 2 changes toString.
    */
   public final int kind;

   public Object host;
   public Object cache;
   public Object engine;
   public Object registry;
   public Object adapters;

   /**
    * The meaning depends on the mode: speech allowed, the value copied into every JSON writer,
    * whether the data-collection value came from the manifest, whether the purchase receiver
    * registers directly, or whether the overlay is bound.
    */
   public boolean enabled;

   /**
    * Rejects NaN and both infinities, which JSON numbers cannot express; every finite value
    * passes, including zero and negative zero.
    */
   public static void validateDouble(double a) {
      if (Double.isNaN(a) || Double.isInfinite(a)) {
         throw new IllegalArgumentException(
               a + " is not a valid double value as per JSON specification. To override this"
                     + " behavior, use GsonBuilder.serializeSpecialFloatingPointValues() method.");
      }
   }

   // Keeps the default locale for GB, RU and UA; every other country falls back to US.
 public static java.util.Locale resolveLocale() {
      java.util.Locale locale = java.util.Locale.getDefault();
      String country = locale.getCountry();
      i6.g_2.f("getCountry(...)", country);
      Locale locale2 = Locale.ENGLISH;
      i6.g_2.f("ENGLISH", locale2);
      // Lowercasing with the ENGLISH locale keeps the result free of locale-specific case rules,
      // so the comparisons below are reliable.
      String lowercase = country.toLowerCase(locale2);
      i6.g_2.f("toLowerCase(...)", lowercase);
      // The hashCode switch is confirmed with equals, so a different code sharing a hash still
      // falls back to US. Example: en_CA gives "ca", which hits default and returns Locale.US,
      // while a ru_RU default is returned unchanged. An empty country code also ends in US.
      switch (lowercase.hashCode()) {
         case 3291:
            if (lowercase.equals("gb")) {
               break;
            }
            locale = Locale.US;
            i6.g_2.f("US", locale);
            break;
         case 3651:
            if (lowercase.equals("ru")) {
               break;
            }
            locale = Locale.US;
            i6.g_2.f("US", locale);
            break;
         case 3724:
            if (lowercase.equals("ua")) {
               break;
            }
            locale = Locale.US;
            i6.g_2.f("US", locale);
            break;
         default:
            locale = Locale.US;
            i6.g_2.f("US", locale);
            break;
      }
      return locale;
   }

 /**
  * Speech mode: host is the app that string lookups go through, cache is the handler for delayed
  * stop checks, registry is a flag that stopSpeech clears, and adapters is the runnable that
  * stopSpeech removes or posts. engine holds the TextToSpeech and starts null.
  */
 public SettingsFragment(App app, Handler handler) {
      kind = 0;

      this.host = app;
      this.cache = handler;
      this.registry = new AtomicBoolean(false);
      this.adapters = new TaskRunnable(this, 3);
   }

   /**
    * Billing mode: host is the context the receivers register on, registry is the receiver for the
    * purchase-update filter, and adapters is the one for the local-broadcast filter in
    * registerBillingReceivers.
    */
   public SettingsFragment(Context context, H4.w_2 handler, n1.o_2 dbHelper) {
      kind = 4;

      this.host = context;
      this.cache = handler;
      this.engine = dbHelper;
      this.registry = new Q(this, true);
      this.adapters = new Q(this, false);
   }

   /**
    * Listener mode: adapters holds the object whose J receives posts from a() and whose map F
    * unregisterListener reads, and cache is the key into that map.
    */
   public SettingsFragment(H2.e_2 tasks, G2.c_2 googleApiClient, H2.b_2 listener) {
      kind = 1;

      this.host = googleApiClient;
      this.adapters = tasks;
      this.engine = null;
      this.registry = null;
      this.enabled = false;
      this.cache = listener;
   }

   /**
    * Data-collection mode: registry ends as the stored preference value, the manifest value, or
    * null when neither exists, and enabled records whether the manifest supplied it. A stored
    * preference wins over the manifest, and a null registry makes isCrashlyticsEnabled ask the app
    * object instead.
    */
   public SettingsFragment(U3.g_2 app) {
      kind = 3;

      this.cache = new Object();
      this.engine = new i3.h_2();
      this.enabled = false;
      this.adapters = new i3.h_2();

      app.a();
      Context context = app.a;

      this.host = app;

      SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.firebase.crashlytics", 0);
      Boolean bool = null;

      // A stored preference counts even when it is false; enabled stays false, so
      // logCollectionState names the API as the source.
      if (sharedPreferences.contains("firebase_crashlytics_collection_enabled")) {
         this.enabled = false;
         // Use value stored in SharedPreferences
         bool = sharedPreferences.getBoolean("firebase_crashlytics_collection_enabled", true);
      }

      if (bool == null) {
         Boolean b = null;

         try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
               String packageName = context.getPackageName();
               ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
               if (appInfo != null) {
                  BaseBundle bundle = appInfo.metaData;
                  if (bundle != null && bundle.containsKey("firebase_crashlytics_collection_enabled")) {
                     b = appInfo.metaData.getBoolean("firebase_crashlytics_collection_enabled");
                  }
               }
            }
         } catch (PackageManager.NameNotFoundException e) {
            Log.e("FirebaseCrashlytics", "Could not read data collection permission from manifest", e);
         }

         // Without a manifest entry bool stays null, so registry stays null too.
         if (b == null) {
				this.enabled = false;
         } else {
            this.enabled = true;
            bool = Boolean.TRUE.equals(b);
         }
      }

      this.registry = bool;

      // Holds cache, the lock object created above, during the check; engine gets d(null) only
      // when collection turns out to be enabled.
      synchronized (this.cache) {
         if (this.isCrashlyticsEnabled()) {
            ((i3.h_2) this.engine).d(null);
         }
      }
   }

   public SettingsFragment(int kind) {
      this.kind = kind;
      // Returns at once, leaving all five object fields null and enabled false.
      if (kind == 5) {
         return;
      }

      int length = 0;
      W4.f_2 excluder = W4.f_2.y;
      Map map = Collections.emptyMap();
      Collections.emptyList();
      Collections.emptyList();
      List list2 = Collections.emptyList();
      List list3 = Collections.emptyList();

      // host holds each thread's map of adapters being resolved, cache holds finished adapters
      // shared across threads, and engine is built from the empty map and list and passed to
      // several factories below.
      this.host = new ThreadLocal();
      this.cache = new ConcurrentHashMap();
      G1.v_2 bool = new G1.v_2(map, list3);
      this.engine = bool;
      // This true value is copied into every writer that newJsonWriter and writeValue use.
      this.enabled = true;

      // Factory order is lookup priority: getAdapter asks each factory in turn and takes the first
      // non-null answer, so an earlier entry shadows any later one for the same type.
      ArrayList arrayList = new ArrayList();
      arrayList.add(X4.u_2.A);
      arrayList.add(X4.k_2.c);
      arrayList.add(excluder);
      arrayList.addAll(list2);
      arrayList.add(X4.u_2.p);
      arrayList.add(X4.u_2.g);
      arrayList.add(X4.u_2.d);
      arrayList.add(X4.u_2.e);
      arrayList.add(X4.u_2.f);
      U4.i_2 booleanAdapter = X4.u_2.k;
      // The adapter in X4.u_2.k serves long and Long, and the same adapter is wrapped below for
      // AtomicLong and AtomicLongArray.
      arrayList.add(new X4.s(Long.TYPE, Long.class, booleanAdapter));
      Class type = Double.TYPE;
      Class boxedType = Double.class;
      U4.i_2 longAdapter = new U4.i_2(0);
      arrayList.add(new X4.s(type, boxedType, longAdapter));
      Class type4 = Float.TYPE;
      Class boxedType2 = Float.class;
      U4.i_2 floatAdapter = new U4.i_2(1);
      arrayList.add(new X4.s(type4, boxedType2, floatAdapter));
      arrayList.add(X4.j.b);
      arrayList.add(X4.u_2.h);
      arrayList.add(X4.u_2.i);
      Class atomicLongClass = AtomicLong.class;
      U4.j longFactory = new U4.j(booleanAdapter, length);
      U4.j factory3 = new U4.j(longFactory, 2);
      arrayList.add(new X4.r_2(atomicLongClass, factory3, length));
      Class atomicLongArrayClass = AtomicLongArray.class;
      U4.j longArrayFactory = new U4.j(booleanAdapter, 1);
      U4.j longArrayFactory2 = new U4.j(longArrayFactory, 2);
      arrayList.add(new X4.r_2(atomicLongArrayClass, longArrayFactory2, length));
      arrayList.add(X4.u_2.j);
      arrayList.add(X4.u_2.l);
      arrayList.add(X4.u_2.q);
      arrayList.add(X4.u_2.r);
      Class bigDecimalClass = BigDecimal.class;
      U4.i_2 adapter = X4.u_2.m;
      arrayList.add(new X4.r_2(bigDecimalClass, adapter, length));
      Class bigIntegerClass = BigInteger.class;
      U4.i_2 adapter2 = X4.u_2.n;
      arrayList.add(new X4.r_2(bigIntegerClass, adapter2, length));
      Class numberClass = W4.h_2.class;
      U4.i_2 adapter3 = X4.u_2.o;
      arrayList.add(new X4.r_2(numberClass, adapter3, length));
      arrayList.add(X4.u_2.s);
      arrayList.add(X4.u_2.t);
      arrayList.add(X4.u_2.v);
      arrayList.add(X4.u_2.w);
      arrayList.add(X4.u_2.y);
      arrayList.add(X4.u_2.u);
      arrayList.add(X4.u_2.b);
      arrayList.add(X4.d_2.b);
      arrayList.add(X4.u_2.x);

      if (a5.b_2.a) {
         arrayList.add(a5.b_2.c);
         arrayList.add(a5.b_2.b);
         arrayList.add(a5.b_2.d);
      }

      arrayList.add(X4.b_2.d);
      arrayList.add(X4.u_2.a);
      // The factories from here on share engine; factory2 is also kept in registry and passed to
      // the last factory.
      arrayList.add(new X4.c_2(bool, length));
      arrayList.add(new X4.h_2(bool));
      X4.c_2 factory2 = new X4.c_2(bool, 1);
      this.registry = factory2;
      arrayList.add(factory2);
      arrayList.add(X4.u_2.B);
      X4.p_2 factory = new X4.p_2(bool, excluder, factory2, list3);
      arrayList.add(factory);
      // Made unmodifiable so the order is fixed after construction; getAdapter iterates it without
      // a lock.
      this.adapters = Collections.unmodifiableList(arrayList);
   }

   /**
    * Reposts the result through J.post on the object in adapters instead of handling it on the
    * calling thread.
    */
   @Override
   public void a(F2.b_2 result) {
      ((H2.e_2) this.adapters).J.post(new T3.a_2(this, result, 4, false));
   }
   
   /**
    * Parses all of str as cls. The local lenient stays true until the first peek succeeds, so an
    * empty document (EOF before any token) yields null, while an EOF after that point is wrapped
    * in U4.r_2. The reader's x flag is set only for the parse and reset to false afterwards.
    */
   public Object fromJson(Class cls, String str) {
      b5.a_2 adapter = new b5.a_2(cls);

      StringReader stringReader = new StringReader(str);
      c5.a_2 jsonReader = new c5.a_2(stringReader);
      boolean lenient = true;
      jsonReader.x = true;
      Object object = null;

      try {
         jsonReader.B();

         lenient = false;

         object = getAdapter(adapter).a(jsonReader);

      } catch (EOFException e) {
         if (lenient) {
            object = null;
         } else {
            throw new U4.r_2(e);
         }
        } catch (IllegalStateException e) {
         throw new U4.r_2(e);
        } catch (IOException e) {
         throw new U4.r_2(e);
        } catch (AssertionError e) {
           String s = "AssertionError (GSON 2.10.1): " + e.getMessage();
           throw new AssertionError(s, e);
      } finally {
         jsonReader.x = false;
      }

      try {
         // Skipped for a null result; after a value, any peek other than 10 means input is left
         // over and is rejected.
         if (object != null && jsonReader.B() != 10) {
            throw new U4.r_2("JSON document was not fully consumed.");
         }
      } catch (c5.c_2 e) {
         throw new U4.r_2(e);
      } catch (IOException e) {
         throw new U4.n_2(e);
      }

     // Primitive classes become their wrappers because Class.cast on a primitive class rejects any
     // non-null value; for example int.class becomes Integer.class, so an Integer result casts. A
     // null result casts for any class.
     cls = cls == Integer.TYPE ? Integer.class
            : (cls == Float.TYPE ? Float.class
            : (cls == Byte.TYPE ? Byte.class
            : (cls == Double.TYPE ? Double.class
            : (cls == Long.TYPE ? Long.class
            : (cls == Character.TYPE ? Character.class
            : (cls == Boolean.TYPE ? Boolean.class
            : (cls == Short.TYPE ? Short.class
            : (cls == Void.TYPE ? Void.class : cls))))))));

      return cls.cast(object);
   }
   
   /**
    * Looks in the shared cache first, then in this thread's in-progress map, then asks each
    * factory in order. A placeholder U4.k_2 goes into the map before the factories run, so a
    * factory that asks for the same type again gets the placeholder instead of recursing forever.
    * The placeholder's a is then set once to the real adapter.
    */
   public U4.x_2 getAdapter(b5.a_2 type) {
      ConcurrentHashMap<Object, Object> object = (ConcurrentHashMap) this.cache;

      U4.x_2 adapter = (U4.x_2) object.get(type);
      if (adapter != null) {
			return adapter;
      }

      ThreadLocal threadLocal = (ThreadLocal) this.host;
      Map map = (Map) threadLocal.get();
      // bool is true only for the outermost call on this thread; that call owns the map, removes
      // it from the thread local and publishes its adapters to the shared cache.
      boolean bool = true;

      if (map == null) {
         map = new HashMap<>();
         threadLocal.set(map);
      } else {
         adapter = (U4.x_2) map.get(type);
         if (adapter != null) {
            return adapter;
         }
			bool = false;
      }

      try {
         U4.k_2 call = new U4.k_2();
         call.a = null;
         map.put(type, call);

         List list = (List) this.adapters;
         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            U4.y_2 factory = (U4.y_2) iterator.next();
            adapter = factory.a(this, type);
            if (adapter != null) {
               if (call.a != null) {
                  throw new AssertionError("Delegate is already set");
               }
               call.a = adapter;
               map.put(type, adapter);
               break;
            }
         }
      } finally {
         // Runs even if a factory throws, so the next call on this thread starts with a fresh map.
         if (bool) {
            threadLocal.remove();
         }
      }

      // No factory matched the type.
      if (adapter == null) {
         String str = "GSON (2.10.1) cannot handle " + type;
         throw new IllegalArgumentException(str);
      }

      // Nested calls skip this step; the outermost call copies every adapter resolved during the
      // lookup, nested ones included.
      if (bool) {
         object.putAll(map);
         return adapter;
      }
      return adapter;
   }

   /**
    * A non-null registry (preference or manifest value) decides; otherwise the result of the app
    * object's h() is used, and an IllegalStateException from it counts as disabled. Every call
    * logs the result.
    */
   public synchronized boolean isCrashlyticsEnabled() {
      boolean isEnabled;
      Boolean disabledByApi = (Boolean) this.registry;

      if (disabledByApi != null) {
         isEnabled = disabledByApi;
      } else {
         isEnabled = false;

         try {
            isEnabled = ((U3.g_2) this.host).h();
         } catch (IllegalStateException ex) {
            isEnabled = false;
         }
      }

      logCollectionState(isEnabled);
      return isEnabled;
   }

   /**
    * The source is the global setting when registry is null, otherwise the manifest flag if
    * enabled is set, else the API. Example: a stored preference of false leaves registry false and
    * enabled false, giving "DISABLED by API.". The message is logged only when debug logging is on
    * for the tag.
    */
   public void logCollectionState(boolean enabled) {
      String state = enabled ? "ENABLED" : "DISABLED";
      String source = (Boolean) this.registry == null
            ? "global Firebase setting"
            : (this.enabled ? "firebase_crashlytics_collection_enabled manifest flag" : "API");

      String message = "Crashlytics automatic data collection " + state + " by " + source + ".";

      if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
         Log.d("FirebaseCrashlytics", message, null);
      }
   }

   /**
    * Copies enabled into the writer's B and clears A and D; writeValue sets these again for each
    * value it writes.
    */
   public c5.b_2 newJsonWriter(Writer writer) throws IOException {
      c5.b_2 writer2 = new c5.b_2(writer);
      writer2.B = this.enabled;
      writer2.A = false;
      writer2.D = false;
      return writer2;
   }

// TTS
	public synchronized void stopSpeech(boolean z) {
		((Handler) this.cache).removeCallbacks(((TaskRunnable) this.adapters));

		// When z is false and the engine is still speaking, the check runs again 5 seconds later
		// instead of shutting down; the runnable was removed first, so at most one copy stays
		// queued.
		if (!z) {
			TextToSpeech textToSpeech = (TextToSpeech) this.engine;
			if (textToSpeech != null) {
				if (textToSpeech.isSpeaking()) {
					((Handler) this.cache).postDelayed(((TaskRunnable) this.adapters), 5000L);

					return;
				}
			}
		}
		// Cleared before shutdown, so speakState skips speaking from here on.
		this.enabled = false;

		// stop and shutdown are guarded separately, so a failure in stop still lets shutdown run.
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

		// With engine null, speakState stays silent until a new engine is set.
		this.engine = null;
		((AtomicBoolean) this.registry).set(false);
	}

   /**
    * Uses the runtime class of obj, so a null obj throws NullPointerException. I/O failures while
    * writing to the StringWriter are wrapped in U4.n_2.
    */
   public String toJson(Object obj) {
      Class type = obj.getClass();

      StringWriter stringWriter = new StringWriter();
      try {
         c5.b_2 writer = newJsonWriter(stringWriter);
			writeValue(obj, type, writer);
      } catch (IOException e) {
         throw new U4.n_2(e);
      }

      return stringWriter.toString();
   }

   /**
    * Saves the writer's A, B and D, sets A true, B to enabled and D false for this value, and
    * restores all three in finally, so a writer the caller passed keeps its settings even when
    * writing fails. An AssertionError is rethrown with the library version in its message.
    */
   public void writeValue(Object obj, Class type, c5.b_2 jsonWriter) {
      U4.x_2 cls = getAdapter(new b5.a_2(type));

		boolean z = jsonWriter.A;
		jsonWriter.A = true;
		boolean z2 = jsonWriter.B;
		jsonWriter.B = this.enabled;
		boolean z3 = jsonWriter.D;
		jsonWriter.D = false;
      try {
		cls.b(jsonWriter, obj);
      } catch (IOException e) {
		throw new U4.n_2(e);
      } catch (AssertionError e) {
			String s = "AssertionError (GSON 2.10.1): " + e.getMessage();
      throw new AssertionError(s, e);
      } finally {
		jsonWriter.A = z;
		jsonWriter.B = z2;
		jsonWriter.D = z3;
      }
   }

   /**
    * Speaks only when enabled is set and an engine exists. Each state's ordinal picks a string
    * resource read through host, and queue mode 0 is TextToSpeech.QUEUE_FLUSH, so the new message
    * replaces any speech in progress. The default branch is reached only if a constant is added to
    * RecordingState.
    */
   public void speakState(RecordingState state) {
      boolean z = this.enabled;
      if (z && ((TextToSpeech) this.engine) != null) {
			int ordinal;
			switch (state.ordinal()) {
				case 0:
					ordinal = 2131952478;
					break;
				case 1:
					ordinal = 2131952479;
					break;
				case 2:
					ordinal = 2131952469;
					break;
				case 3:
					ordinal = 2131952475;
					break;
				case 4:
					ordinal = 2131951875;
					break;
				default:
					throw new J_2(0, 0);
			}
			String string = ((Context) this.host).getString(ordinal);
			i6.g_2.f("getString(...)", string);
			try {
				TextToSpeech textToSpeech = (TextToSpeech) this.engine;
				if (textToSpeech != null) {
					textToSpeech.speak(string, 0, null, null);
				}
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}
   }

   /**
    * Kind 2 can only come from the int constructor, which also builds the factory list printed
    * here.
    */
   @Override
   public String toString() {
      if (this.kind != 2) {
         return super.toString();
      }

      return "{serializeNulls:false"
            + ",factories:" + this.adapters
            + ",instanceCreators:" + this.engine
            + "}";
   }

   /**
    * Looks up the client stored under cache in adapters' map F and calls n(result) on it; a
    * missing entry is ignored.
    */
   public void unregisterListener(F2.b_2 result) {
      H2.r_2 client = (H2.r_2) ((H2.e_2) this.adapters).F.get((H2.b_2) this.cache);
		if (client != null) {
			client.n(result);
		}
   }

   /**
    * Hands the event to the executor ae.e and returns before it is handled.
    */
   public void sendEvent(String str, HashMap hashMap) {
      ae.e.execute(new E2.j(this, str, hashMap, 17));
   }

   /**
    * str always goes to o2.B_2.k, but the onError event with message and action keys is sent only
    * when engine is set.
    */
   public void reportError(String str, String str2) {
      o2.B_2.k(str);

		if (((if_) this.engine) != null) {
			HashMap hashMap = new HashMap();
			hashMap.put("message", str);
			hashMap.put("action", str2);
			sendEvent("onError", hashMap);
		}
   }

   /**
    * Sets enabled from z, then always hands the local-broadcast filter to adapters' receiver. When
    * z is true, registry's receiver registers itself for the purchase filter, at most once,
    * guarded by its b flag under its own lock; when z is false it is handed to a() like the other
    * receiver.
    */
   public void registerBillingReceivers(boolean z) {
      IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
		IntentFilter intentFilter2 = new IntentFilter("com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED");
		intentFilter2.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
		this.enabled = z;

		((Q) this.adapters).a((Context) this.host, intentFilter2);
		if (this.enabled) {
			Q q = (Q) this.registry;
			Context context = (Context) this.host;
			synchronized (q) {
				if (!q.b) {
					// On API 33 and later, registration goes through Y0.d_2.C with flag 2 when the
					// receiver's c is set and 4 otherwise. Older versions pass a permission
					// string, so only senders holding that permission reach the receiver.
					if (Build.VERSION.SDK_INT >= 33) {
						int i = 4;
						if (q.c) {
							i = 2;
						}
						Y0.d_2.C(context, q, intentFilter, i);
					} else {
						context.registerReceiver(q, intentFilter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null);
					}
					q.b = true;
				}
			}
		} else {
			((Q) this.registry).a((Context) this.host, intentFilter);
		}
   }

   /**
    * A null webview only reports an error. Otherwise the webview is stored in engine, and the
    * method goes on only if the overlay is already bound or binding succeeds now. When the N7.ka
    * flag is on, the request's appId is kept in cache for createSessionToken. The callback in
    * adapters is created once and reused.
    */
   public void showOverlay(if_ webview, Lv request) {
		if (webview == null) {
			reportError("adWebview missing", "onLMDShow");
			return;
		}
		this.engine = webview;
		if (this.enabled || bindOverlayService(webview.getContext())) {
			if (((Boolean) l2.r_2.d.c.a(N7.ka)).booleanValue()) {
				this.cache = request.b;
			}
			if (((H0_2) this.adapters) == null) {
				this.adapters = new H0_2(this, 18);
			}
			Jm overlay = (Jm) this.registry;
			// Nothing is sent when registry holds no overlay object.
			if (overlay != null) {
				H0_2 callback = (H0_2) this.adapters;
				String appId = request.b;
				lz logger = Rv.c;
				Rv overlayClient = (Rv) overlay.x;
				Zv overlayService = overlayClient.a;
				if (overlayService == null) {
					logger.b("error: %s", "Play Store not found.");
				} else if (appId == null) {
					logger.b("Failed to convert OverlayDisplayShowRequest when to create a new session: appId cannot be null.");
					callback.A(new Mv(8160, null));
				} else {
					i3.h_2 task = new i3.h_2();
					overlayService.a().post(new Vv(overlayService, task, task, new Ov(overlayClient, task, request, callback, task, 0)));
				}
			}
		} else {
			reportError("LMDOverlay not bound", "on_play_store_bind");
		}
   }

   /**
    * Returns false at once when aw.a(context) is false. Builds the client on the application
    * context, or on the given context when that is null. A NullPointerException while building
    * leaves registry unchanged, so the result follows whether an earlier overlay object is still
    * present.
    */
   public synchronized boolean bindOverlayService(Context context) {
      if (!aw.a(context)) {
			return false;
		}
		try {
			Context applicationContext = context.getApplicationContext();
			this.registry = new Jm(new Rv(applicationContext != null ? applicationContext : context), 20);
		} catch (NullPointerException e) {
			o2.B_2.k("Error connecting LMD Overlay service");
			k2.j.A.g.h("LastMileDeliveryOverlay.bindLastMileDeliveryService", e);
		}
		if (((Jm) this.registry) == null) {
			this.enabled = false;
			return false;
		}
		if (((H0_2) this.adapters) == null) {
			this.adapters = new H0_2(this, 18);
		}
		this.enabled = true;
		return true;
   }

   /**
    * When the N7.ka flag is on and cache holds a non-empty appId, that appId goes in the second
    * slot and the first is null. Otherwise host goes in the first slot; if host is also null, both
    * are null and an error is reported. Example: flag off and host "abc" gives Nv("abc", null).
    */
   public Nv createSessionToken() {
      String str;
      String str2;
      if (((Boolean) l2.r_2.d.c.a(N7.ka)).booleanValue() && !TextUtils.isEmpty((String) this.cache)) {
			str2 = (String) this.cache;
			str = null;
      } else {
		str = (String) this.host;
		if (str != null) {
			str2 = null;
		} else {
			reportError("Missing session token and/or appId", "onLMDupdate");
			str2 = null;
		}
      }
		return new Nv(str, str2);
   }


}
