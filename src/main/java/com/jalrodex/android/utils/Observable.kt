package com.jalrodex.android.utils

import kotlin.reflect.KProperty

/**
 * A basic observable class to monitor a value change
 */
open class Observable<T> {

    /** Map containing a list of observers with their associated functions */
    private val registry = mutableMapOf<Any, (T) -> Unit>()

    /** Denotes whether any changes have been made with the observable */
    private var changed = false

    /** Store the current value independently */
    var currentValue: T? = null; private set

    /** Check if object is added to list before adding it */
    @Synchronized
    fun addObserver(token: Any, observer: (T) -> Unit) {
        if (!registry.containsKey(token)) {
            registry[token] = observer
        }
    }

    /** Remove the observer registered with the given token */
    @Synchronized
    fun removeObserver(token: Any) {
        registry.remove(token)
    }

    /** Notify observers of any value changes that occur */
    fun notifyObservers(value: T) {
        // currentValue is updated even when no change was marked and nothing is delivered.
        currentValue = value

        var copy: Array<(T) -> Unit>

        synchronized(this) {
            // Each setChanged allows one delivery; without it the call delivers nothing.
            if (!hasChanged()) {
                return
            }

            // Observers are snapshotted under the lock and run outside it, so they may add or
            // remove observers while being notified.
            copy = registry.values.toTypedArray()
            clearChanged()
        }


        for (function in copy) {
            function(value) // Pass the value to each of the observers.
        }
    }

    /** Remove all of the observers from the local registry */
    @Synchronized
    open fun removeAllObservers() {
        registry.clear()
    }

    /** Mark as changed */
    @Synchronized
    fun setChanged() {
        changed = true
    }

    /** Clear changed status */
    @Synchronized
    protected fun clearChanged() {
        changed = false
    }

    /** Check if observable is changed */
    @Synchronized
    fun hasChanged(): Boolean {
        return changed
    }

    /** Get a count of the number of observers */
    @Synchronized
    fun countObservers(): Int {
        return registry.size
    }

    /** Flapmap to convert observable type to a new observable type */
    fun <R> flatMap(apply: (T) -> R): Observable<R> {
        // Removing all observers from the derived observable also unhooks it from this source.
        val observable = object : Observable<R>() {
            override fun removeAllObservers() {
                super.removeAllObservers()
                this@Observable.removeObserver(this)
            }

            // Identity-based so the token stays stable in the source registry.
            override fun equals(other: Any?): Boolean = this === other

            override fun hashCode(): Int = System.identityHashCode(this)
        }

        // The derived observable is its own token, which lets it remove itself later.
        addObserver(observable) {
            observable.apply {
                // Marked changed on each source value, so every value is mapped and forwarded.
                setChanged()
                notifyObservers(apply(it))
            }
        }

        return observable
    }

    /** Check if two observables contain the same value */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equal only for the exact same class with an equal currentValue.
        if (javaClass != other?.javaClass) return false

        other as Observable<*>

        if (currentValue != other.currentValue) return false

        return true
    }

    /** Compute hash code from the current value */
    override fun hashCode(): Int {
        return currentValue.hashCode()
    }

    /** Build observable delegate from observable */
    fun delegate(defaultValue: T) = ObservableDelegate(this, defaultValue)

    /**
     * Basic delegation class to make use of observables simpler.
     * @param defaultValue default value to be used before update.
     */
    class ObservableDelegate<T>(private val observable: Observable<T>, defaultValue: T) {

        var field: T = defaultValue

        operator fun getValue(host: Any, property: KProperty<*>): T = field

        operator fun setValue(host: Any, property: KProperty<*>, value: T) {
            // Equal values are not re-sent. The delegate keeps its own field, separate from the
            // observable's currentValue.
            if (field != value) {
                field = value
                observable.setChanged()
                observable.notifyObservers(value)
            }
        }
    }
}
