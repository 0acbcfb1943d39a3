package com.ixvinix.foundation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Typed ViewBinding host for fragments that want compile-safe view access.
 *
 * @param VB Concrete ViewBinding type.
 */
abstract class ViewBindingFragment<VB : ViewBinding> : Fragment() {
    /**
     * Set only between onCreateView and onDestroyView; reading binding outside that window throws
     * a NullPointerException.
     */
    private var _binding: VB? = null

    /** Active binding instance for the current view hierarchy. */
    val binding: VB
        get() = _binding!!

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    /** Creates and caches the binding for the current view hierarchy. */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the root to the container to the fragment manager.
        _binding = bindingInflater(inflater, container, false)
        return binding.root
    }

    /** Clears the binding so view references do not outlive the view. */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
