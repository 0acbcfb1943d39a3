package com.ixvinix.foundation.extension

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.widget.EditText

/**
 * Adds a listener to detect text changes after modification.
 *
 * @param afterTextChanged Callback to be triggered after text changes.
 */
fun EditText.addAfterTextChanged(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged(editable.toString())
        }
    })
}

/**
 * Sets up the clear button for the EditText if it exists.
 *
 * @param onTextChanged Callback to be triggered when the text changes.
 * @param onClear Callback to be triggered when the clear button is clicked.
 */
fun EditText.setupClearButtonIfPresent(
    onTextChanged: ((String) -> Unit)? = null,
    onClear: (() -> Unit)? = null
) {
    // Index 2 of the relative drawables is the end drawable. Without one, nothing is set up.
    getCompoundDrawablesRelative()[2]?.let { clearDrawable ->
        setupClearButton(onTextChanged, onClear, clearDrawable)
    }
}

/**
 * Sets up the clear button for the EditText.
 *
 * @param onTextChanged Callback to be triggered when the text changes.
 * @param onClear Callback to be triggered when the clear button is clicked.
 * @param clearDrawable Drawable for the clear button icon.
 */
fun EditText.setupClearButton(
    onTextChanged: ((String) -> Unit)?,
    onClear: (() -> Unit)?,
    clearDrawable: Drawable
) {
    val updateClear = { updateClearButton(clearDrawable) }

    // Run once first, so the icon matches any text that is already present.
    updateClear()

    addAfterTextChanged { text ->
        onTextChanged?.invoke(text)
        updateClear()
    }

    setOnClearClickListener {
        // Clearing fires the watcher, so onTextChanged gets an empty string before onClear runs.
        text.clear()
        // This removes every compound drawable, not only the clear icon.
        setCompoundDrawables(null, null, null, null)
        onClear?.invoke()
        requestFocus()
    }
}

/**
 * Updates the visibility of the clear button based on EditText content.
 *
 * @param clearDrawable Drawable for the clear button icon.
 */
private fun EditText.updateClearButton(clearDrawable: Drawable) {
    // The clear icon is shown only while there is text. An empty field shows no drawables.
    setCompoundDrawables(null, null, text.takeIf { it.isNotEmpty() }?.let { clearDrawable }, null)
}

/**
 * Handles the touch event to detect if the user clicked the clear button.
 *
 * @param onClicked Callback to be triggered when the clear button is clicked.
 */
fun EditText.setOnClearClickListener(onClicked: (EditText) -> Unit) {
    // This replaces any touch listener already set on the EditText.
    setOnTouchListener { view, event ->
        if (view is EditText && event.x >= view.width - view.totalPaddingRight) {
            if (event.action == MotionEvent.ACTION_UP) {
                onClicked(this)
            }
            // Every event in that band is consumed, so the EditText never handles it. The callback
            // fires only on ACTION_UP.
            true
        } else {
            false
        }
    }
}
