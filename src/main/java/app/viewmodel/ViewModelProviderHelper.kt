/*
 * Holds three untyped slots, store, factory and extras, and reads them differently in each method.
 * encode treats store as a class-to-encoder map, factory as a second map and extras as a
 * TypeEncoder. getViewModel treats them as a ViewModelStore, a ViewModelProvider.Factory and
 * CreationExtras. Constructors only fill the slots, so callers must pick one whose values match
 * the method they call, or the casts throw.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.config.AppConfig
import app.encoding.EncodingFailureException
import app.encoding.TypeEncoder
import app.encoding.ValueEncoder
import app.encoding.stream.StreamEncodingContext
import app.factory.FactorySource
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.reflect.KClass

class ViewModelProviderHelper {
    var factory: Any? = null
    var extras: Any? = null

    var store: Any? = null

    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationExtras) {
        this.store = store
        this.factory = factory
        this.extras = extras
    }

    /**
     * The context, its package name and config.options go into the slots unchanged; the casts in
     * each method decide whether these values work there.
     */
    constructor(context: Context, config: AppConfig) {
        this.store = context
        this.factory = context.packageName
        this.extras = config.options
    }

    constructor(extras: ExtrasSource, factory: FactorySource, store: StoreSource) {
        this.extras = extras
        this.factory = factory
        this.store = store
    }

    constructor(store: Any?, factory: Any?, extras: Any?) {
        this.store = store
        this.factory = factory
        this.extras = extras
    }

    /**
     * With every slot null, encode accepts only a null value and getViewModel fails at its first
     * cast.
     */
    constructor()

    @Throws(IOException::class)
    fun encode(value: Any?, stream: ByteArrayOutputStream) {
        // The map is keyed by class; factory and extras pass straight into the encoding context.
        val objectEncoders = store as Map<*, *>?
        val context = StreamEncodingContext(stream, objectEncoders, factory as Map<*, *>?, extras as TypeEncoder?)
        // A null value writes nothing to the stream.
        if (value != null) {
            // Lookup uses the exact runtime class, so a subclass needs its own entry; an ArrayList
            // value does not match a List key.
            val encoder: ValueEncoder = objectEncoders!![value.javaClass] as TypeEncoder?
                ?: throw EncodingFailureException("No encoder for " + value.javaClass.toString())
            encoder.encode(value, context)
        }
    }

    /**
     * Returns the model stored under key when it is an instance of modelClass; otherwise it
     * creates one with the factory and stores it under key.
     */
    fun <T : ViewModel> getViewModel(modelClass: KClass<T>, key: String): T {
        val viewModelStore = store as ViewModelStore
        // A model under key of another class is not returned; a new one is created and replaces
        // it. For example, a FooModel under "a" is replaced when a BarModel is requested for "a".
        val viewModel = viewModelStore[key]
        val isInstance = modelClass.isInstance(viewModel)
        val viewModelFactory = factory as ViewModelProvider.Factory
        if (isInstance) {
            // Reused models get onRequery so SavedStateViewModelFactory can act on them again.
            if (viewModelFactory is SavedStateViewModelFactory) {
                viewModelFactory.onRequery(viewModel!!)
            }
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }
        // The caller's extras are copied, and the key is added so the factory can read
        // VIEW_MODEL_KEY.
        val creationExtras = MutableCreationExtras(extras as CreationExtras)
        creationExtras[ViewModelProvider.VIEW_MODEL_KEY] = key

        // Only Error is caught; exceptions thrown by the factory reach the caller.
        val newViewModel: T = try {
            viewModelFactory.create(modelClass, creationExtras)
        } catch (e: Error) {
            // Factories without an extras-aware create method get empty extras.
            viewModelFactory.create(modelClass, CreationExtras.Empty)
        }

        // Replacing a stored view model clears the previous one.
        viewModelStore.put(key, newViewModel)
        return newViewModel
    }
}
