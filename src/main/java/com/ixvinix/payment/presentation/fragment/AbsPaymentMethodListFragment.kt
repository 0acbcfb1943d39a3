/*
 * A dialog lists payment methods from the view model's uiState in a RecyclerView. onCreateView
 * inflates the binding, and onViewCreated wires the toolbar and list before collecting uiState
 * while the view is started. Loading shows the progress bar; Success hides it and fills the
 * adapter; Error hides it and shows a snackbar. The adapter picks a row type per method and sends
 * clicks on enabled rows to onItemClick. showWithExtras sets the arguments before showing.
 */
package com.ixvinix.payment.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.ixvinix.foundation.ui.ItemSelector
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.myVideo.databinding.FragmentPaymentMethodBinding
import com.ixvinix.payment.domain.model.PaymentMethod
import com.ixvinix.payment.presentation.viewholder.GenericPaymentMethodViewHolder
import com.ixvinix.payment.presentation.viewholder.IABPaymentMethodViewHolder
import com.ixvinix.payment.presentation.viewmodel.PaymentMethodListViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The list of payment methods to choose from (PaymentMethodListViewModel). Subclasses give the
 * title and decide what a chosen method and the toolbar's close button do.
 */
abstract class AbsPaymentMethodListFragment : DialogFragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView; binding throws outside that
     * span.
     */
    private var _binding: FragmentPaymentMethodBinding? = null
    protected val binding: FragmentPaymentMethodBinding
        get() = _binding!!

    private val listViewModel: PaymentMethodListViewModel by viewModel()

    /**
     * Created with the fragment rather than the view, so it outlives a recreated view and keeps
     * its last submitted list.
     */
    private val adapter = PaymentMethodAdapter { onItemClick(it) }

    abstract val title: String

    abstract fun onCloseRequested()

    abstract fun onItemClick(it: PaymentMethod)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPaymentMethodBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = title
        binding.toolbar.setNavigationOnClickListener { onCloseRequested() }
        binding.listBinding.methodList.layoutManager = LinearLayoutManager(requireContext())
        binding.listBinding.methodList.adapter = adapter

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view falls below STARTED and begins again on the
            // next start, so no UI update runs while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                listViewModel.uiState.collect {
                    when (it) {
                        is UiState.Loading -> binding.progressBar.show()
                        is UiState.Success -> {
                            binding.progressBar.hide()
                            // Replaces the whole list; each item carries its method and whether it
                            // is enabled.
                            adapter.submit(it.data)
                        }
                        is UiState.Error -> {
                            binding.progressBar.hide()
                            // The error message is resolved against the current context before it
                            // is shown.
                            Snackbar.make(binding.root, it.message.resolve(requireContext()), Snackbar.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so it is detached here to unregister the old RecyclerView
        // as its observer; this must come before _binding is cleared, since binding would throw
        // afterwards.
        binding.listBinding.methodList.adapter = null
        _binding = null
    }

    /** In-app billing has its own row layout; every other method the generic one. */
    private class PaymentMethodAdapter(
        private val onMethodClicked: (PaymentMethod) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var items: List<ItemSelector.Item<PaymentMethod>> = emptyList()

        fun submit(list: List<ItemSelector.Item<PaymentMethod>>) {
            // toList copies the list, so later changes to the caller's list do not reach the
            // adapter without another submit.
            items = list.toList()
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        /**
         * Chosen from the item's value: InAppBilling gets VIEW_TYPE_IAB, and every other method
         * gets VIEW_TYPE_GENERIC.
         */
        override fun getItemViewType(position: Int): Int =
            if (items[position].value is PaymentMethod.InAppBilling) VIEW_TYPE_IAB else VIEW_TYPE_GENERIC

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Reads items at click time, so the latest list is used; a position outside it, such
            // as -1, or a disabled item does nothing.
            val onItemClicked: (Int) -> Unit = { position ->
                items.getOrNull(position)?.takeIf { it.isEnabled }?.let { onMethodClicked(it.value) }
            }
            return if (viewType == VIEW_TYPE_IAB) IABPaymentMethodViewHolder.create(parent, onItemClicked)
            else GenericPaymentMethodViewHolder.create(parent, onItemClicked)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is IABPaymentMethodViewHolder -> holder.bind(items[position])
                is GenericPaymentMethodViewHolder -> holder.bind(items[position])
            }
        }

        companion object {
            const val VIEW_TYPE_GENERIC = 0
            const val VIEW_TYPE_IAB = 1
        }
    }

    companion object {
        /**
         * Shows the list with the caller's extras as arguments; isIabSupported lets the list offer
         * in-app billing (read by PaymentMethodListViewModel as "is_iab_supported").
         */
        fun showWithExtras(
            fragment: AbsPaymentMethodListFragment,
            fragmentManager: FragmentManager,
            extras: Bundle?,
            isIabSupported: Boolean = true
        ) {
            // Copies extras so the caller's bundle is left unchanged, and null becomes empty. For
            // example, extras {a=1} with isIabSupported false gives arguments {a=1,
            // is_iab_supported=false}; an existing is_iab_supported is overwritten.
            fragment.arguments = Bundle(extras ?: Bundle()).apply {
                putBoolean("is_iab_supported", isIabSupported)
            }
            // The tag is the subclass's simple name, so two shows of the same subclass use the
            // same tag.
            fragment.show(fragmentManager, fragment::class.java.simpleName)
        }
    }
}
