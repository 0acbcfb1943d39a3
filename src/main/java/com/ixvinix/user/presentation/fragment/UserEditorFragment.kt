/*
 * Lets the user create, edit or delete a user profile made up of a nickname, an avatar and a
 * kid-mode switch. Input goes to a UserEditorViewModel shared across the nav_user graph and built
 * from the device uid and the navigation arguments. The fragment then draws the view model's state
 * flow and reacts to two event flows: a uiEvents success goes back with a modify-user result,
 * while a saveEvents success moves on to the user list. The chosen avatar comes back as a fragment
 * result on the activity's fragment manager, and the listener for it is registered in onCreate.
 */
package com.ixvinix.user.presentation.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.picasso.Picasso
import com.ixvinix.alert.VodAlert
import com.ixvinix.foundation.extension.setPreviousSavedState
import com.ixvinix.foundation.extension.setupClearButtonIfPresent
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.fragment.ViewBindingFragment
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FragmentUserEditorBinding
import com.ixvinix.user.domain.model.Avatar
import com.ixvinix.user.presentation.viewmodel.UserEditorViewModel
import com.ixvinix.utility.DebouncingOnClickListener
import com.ixvinix.utility.VodUtility
import com.solnonia.andromedo.core.application.LibApplication

import kotlinx.coroutines.launch

import org.koin.androidx.navigation.koinNavGraphViewModel
import org.koin.core.parameter.parametersOf

class UserEditorFragment : ViewBindingFragment<FragmentUserEditorBinding>() {

    override val bindingInflater = FragmentUserEditorBinding::inflate

    /**
     * Lazy, so the context is read only when the view model parameters are first built, which
     * happens after the fragment is attached.
     */
    private val userKey by lazy { VodUtility.getUid(context) }
    private val args: UserEditorFragmentArgs by navArgs()
    /**
     * Scoped to the nav_user back stack entry, so other fragments in that graph can share this
     * instance; userKey and args are used only when the instance is first created.
     */
    private val viewModel: UserEditorViewModel by koinNavGraphViewModel(R.id.nav_user, parameters = {
        parametersOf(
            userKey,
            args
        )
    })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { onNavigateBack() }
        binding.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setOnMenuItemClickListener { onMenuItemSelected(it) }


        // A null user in the arguments means create mode, and only then is the phone label changed
        // and the screen view logged.
        if (viewModel.args.user == null) {
            binding.phoneLabel.setText(R.string.input_phone_number)
            FirebaseManager.logScreenView(
                getString(R.string.user_editor_text),
                "UserEditorFragment"
            )
        }


        binding.avatarImage.setOnClickListener(object : DebouncingOnClickListener() {
            override fun onDebouncedClick(v: View) {
                AvatarListFragment.show(requireActivity())
            }
        })

        // In create mode the user is null, so no nickname is filled in.
        binding.nameInput.setText(viewModel.args.user?.nickname)
        // The first lambda gets each text change, and the second runs when the field is submitted.
        binding.nameInput.setupClearButtonIfPresent(
            { onNicknameChanged(it) },
            { onNicknameSubmitted() }
        )
        binding.notifySwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            onSwitchChanged(
                compoundButton,
                isChecked
            )
        }
        // This button asks for confirmation to delete the user, and its visibility follows
        // isDeleteButtonVisible in the state.
        binding.saveButton.setOnClickListener { showDeleteConfirm(it) }

        setupObservers()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is registered on the activity's fragment manager with this fragment as
        // lifecycle owner, which matches the picker being opened with the activity.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "request_key_chose_avatar",
            this@UserEditorFragment
        ) { requestKey, result -> onAvatarChosen(requestKey, result) }
    }

    private fun setupObservers() {
        val uiEvents = viewModel.uiEvents
        val saveEvents = viewModel.saveEvents
        val state = viewModel.state

        // Each collector runs only while the view is at least STARTED and is cancelled when it
        // stops, so bindings are not touched after the view is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                uiEvents.collect { uiState ->
                    when (uiState) {
                        is UiState.Loading -> VodAlert.getInstance().showProgressDialog(context)
                        is UiState.Error -> {
                            VodAlert.getInstance().dismissProgressDialog()
                            VodUtility.showToast(requireContext(), uiState.message.resolve(requireContext()))
                        }
                        is UiState.Success -> {
                            VodAlert.getInstance().dismissProgressDialog()
                            findNavController().apply {
                                // The true flag is stored under result_key_modify_user through
                                // setPreviousSavedState before navigateUp pops this screen.
                                setPreviousSavedState(
                                    "result_key_modify_user",
                                    true
                                )
                                navigateUp()
                            }
                            activity?.setResult(uiState.data)
                            // For result code 301 the current kidModeValue is also saved through
                            // VodUtility and LibApplication, and then the activity is finished;
                            // other codes only set the activity result.
                            if (uiState.data == 301) {
                                VodUtility.setKidMode(
                                    requireContext(),
                                    viewModel.state.value.kidModeValue
                                )
                                LibApplication.setKidMode(viewModel.state.value.kidModeValue)
                                activity?.finish()
                            }
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                saveEvents.collect { saveState ->
                    when (saveState) {
                        is UiState.Loading -> VodAlert.getInstance().showProgressDialog(context)
                        is UiState.Error -> {
                            VodAlert.getInstance().dismissProgressDialog()
                            VodUtility.showToast(requireContext(), saveState.message.resolve(requireContext()))
                        }
                        is UiState.Success -> {
                            VodAlert.getInstance().dismissProgressDialog()
                            activity?.setResult(saveState.data)
                            // Unlike a uiEvents success, a save success moves forward with
                            // actionToUserList(true) instead of going back.
                            findNavController().navigate(
                                UserEditorFragmentDirections.actionToUserList(
                                    true
                                )
                            )
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                state.collect { s ->
                    binding.toolbar.menu.setGroupEnabled(0, s.hasChanges)
                    // The avatar reloads on every state emission. RGB_565 uses two bytes per pixel
                    // instead of four, and noFade stops the fade animation from replaying on each
                    // reload.
                    Picasso.get()
                        .load(PicassoHelper.emptyToNull(s.avatarUrl))
                        .config(Bitmap.Config.RGB_565)
                        .noFade()
                        .placeholder(R.drawable.place_holder_avatar)
                        .into(binding.avatarImage)
                    // Setting isChecked from code fires the change listener, but onSwitchChanged
                    // ignores it because the button is not pressed, so state updates never loop
                    // back into the view model.
                    binding.notifySwitch.isChecked = s.isKidMode
                    binding.saveButton.visibility =
                        if (s.isDeleteButtonVisible) View.VISIBLE else View.GONE
                }
            }
        }

    }

    private fun onNavigateBack() {
        // Going through the dispatcher lets registered back callbacks handle the toolbar arrow the
        // same way as a system back press.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // With no user in the arguments the save item creates a user, otherwise it updates one.
        // The method returns true for every item, marking each one as handled.
        if (menuItem.itemId == R.id.menu_item_save) {
            if (viewModel.args.user == null) {
                viewModel.createUser()
            } else {
                viewModel.updateUser()
            }
        }
        return true
    }

    private fun onNicknameChanged(nickname: String) {
        viewModel.setNickName(nickname)
    }

    private fun onNicknameSubmitted() {
        // Submitting the field saves the nickname right away, apart from the save menu action.
        viewModel.saveNickName()
    }

    private fun onSwitchChanged(btn: CompoundButton, isChecked: Boolean) {
        // Only react to user interaction, not to programmatic state updates
        if (btn.isPressed) viewModel.setKidMode(isChecked)
    }

    private fun showDeleteConfirm(view: View) {
        // Only the positive button calls deleteUser; cancel does nothing but close the dialog.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.delete_user_title)
            .setMessage(R.string.delete_user_content)
            .setPositiveButton(R.string.confirm) { dialog, _ ->
                viewModel.deleteUser()
            }.setNegativeButton(R.string.cancel) { _, _ -> }
            .show()
    }

    /**
     * A missing or null Avatar under bundle_key_avatar is ignored; otherwise its index and
     * thumbnail URL are passed to the view model.
     */
    private fun onAvatarChosen(requestKey: String, result: Bundle) {
        (result.getParcelable("bundle_key_avatar") as Avatar?)?.let {
            viewModel.updateAvatar(
                it.index,
                it.thumbUrl
            )
        }
    }

    companion object

}
