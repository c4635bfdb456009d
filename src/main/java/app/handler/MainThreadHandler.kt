/*
 * Creates a Handler for a given Looper whose messages are asynchronous, so they are not held back
 * by sync barriers on that queue. The companion's initializer builds one for the main looper and
 * hands it to MainDispatcher, swallowing any failure. On API 28 and later the static createAsync
 * factory is used; below that, the three-argument constructor with its async flag set to true is
 * used. When that constructor is missing, the result is an ordinary synchronous Handler.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.InvocationTargetException

abstract class MainThreadHandler {

    companion object {
        @Volatile
        private var choreographer: Choreographer? = null

        /**
         * Runs once, when the companion is first used; runCatching discards any exception from
         * handler creation or from MainDispatcher, so class loading never fails here.
         */
        init {
            runCatching {
                MainDispatcher(createHandler(Looper.getMainLooper()))
            }.getOrNull()
        }

        // Builds an asynchronous handler, falling back to a plain one when the hidden constructor is missing.
        @JvmStatic
        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun createHandler(looper: Looper): Handler {
            // SDK28 exposes Handler.createAsync for async handler creation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The receiver is null because createAsync is static; any exception from invoke
                // propagates to the caller.
                return Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }
            // Only a missing constructor is caught; access or invocation failures from newInstance
            // below reach the caller, as the @Throws list declares.
            val constructor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    java.lang.Boolean.TYPE
                )
            } catch (err: NoSuchMethodException) {
                return Handler(looper)
            }

            // Arguments are looper, no callback, and true for the async flag.
            return constructor.newInstance(looper, null, true) as Handler
        }
    }
}
