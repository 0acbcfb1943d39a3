/*
 * Wraps a lambda as an OffsetProvider: provide() invokes it, and adapters wrapping the same
 * function compare equal.
 */
package androidx.compose.foundation.text.selection

import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.FunctionAdapter

/**
 * An adapter that forwards to a function.
 */
private class OffsetProviderAdapter(private val function: () -> Offset) :
    OffsetProvider,
    FunctionAdapter {

    override val functionDelegate: Function<*> = function

    /**
     * Equality rests only on the wrapped function, and hashCode uses that same function, keeping
     * both consistent.
     */
    override fun equals(other: Any?) =
        other is OffsetProvider && other is FunctionAdapter &&
            functionDelegate == other.functionDelegate

    override fun hashCode() = functionDelegate.hashCode()

    override fun provide() = function()
}
