/*
 * Wraps one fixed fragment as a function that returns that same instance on every call.
 */
package com.ixvinix.metapage

import androidx.fragment.app.Fragment

class FragmentSupplier(private val fragment: Fragment): () -> Fragment
{
    override fun invoke() = fragment
}
