/*
 * Drives the search entry screen, where the text field decides what the hint list shows and a
 * search action hands a keyword to VodUtility.openSearchResult. onCreate builds the adapter and
 * the category list from the application menus, so both exist before onViewCreated wires up the
 * list, the back button and the text listeners. An empty field shows hot keywords from the
 * application, unless the current account's restricted flag is "1". A non-empty field starts a
 * SearchHintTask, whose answer comes back through showSuggestions. Tapping a keyword or pressing
 * the editor action runs search, which logs the action, hides the keyboard and opens results for
 * the first category.
 */
package com.ixvinix.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import adapter.SearchHintAdapter

import com.ixvinix.R
import com.ixvinix.application.TwmApplication
import com.ixvinix.utility.SubAccountUtility
import com.ixvinix.utility.VodUtility

import databinding.FragmentSearchMainPageBinding

import entity.SearchCategory

import helper.DialogHelper

import holder.KeywordViewHolder

import listener.SearchHintListener

import task.SearchHintTask

class SearchMainPageFragment : BaseFragment(), SearchHintListener, KeywordViewHolder.OnKeywordClickListener {

    /**
     * Filled once in onCreate. The first entry is always the all-types entry with an empty id, and
     * search uses that entry for every query.
     */
    private val categories = mutableListOf<SearchCategory>()
    private lateinit var adapter: SearchHintAdapter
    private lateinit var binding: FragmentSearchMainPageBinding
    private lateinit var inputMethodManager: InputMethodManager

    override fun trackScreen() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VodUtility.prepareContext(requireContext())
        adapter = SearchHintAdapter(this)
        inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        loadCategories()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        binding = FragmentSearchMainPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.hintList.adapter = adapter
        binding.backButton.setOnClickListener { onBackClick(it) }
        // The keyboard is only requested when the search bar actually takes focus. onResumeHook
        // repeats this so the keyboard comes back when the screen is shown again.
        if (binding.searchBar.requestFocus()) {
            showKeyboard()
        }
        loadHints()
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Clearing the field switches back to hot keywords. Any other change, including
                // each typed character, starts a new suggestion lookup for the whole text.
                if (s.isNullOrEmpty()) onTextEmpty() else onQueryChanged(s.toString())
            }
        })
        binding.editText.setOnEditorActionListener { v, _, _ -> onEditorSearch(v) }
    }

    private fun onTextEmpty() {
        loadHints()
    }

    private fun onQueryChanged(query: String) {
        fetchSuggestions(query)
    }

    override fun onPauseHook() {}
    override fun onStopHook() {}

    override fun onKeywordSelected(keyword: String) {
        search(keyword)
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()
    }

    /**
     * Returning false reports the editor action as not consumed, so the default handling of the
     * action still runs after search.
     */
    private fun onEditorSearch(view: TextView): Boolean {
        search(view.text.toString())
        return false
    }

    override fun onResumeHook() {
        VodUtility.prepareContext(requireContext())
        if (binding.searchBar.requestFocus()) {
            showKeyboard()
        }
    }

    private fun showKeyboard() {
        inputMethodManager.showSoftInput(binding.editText, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun clearSuggestions() {
        adapter.submitList(emptyList())
    }

    private fun search(keyword: String) {
        if (keyword.isNotEmpty()) {
            // This tells a tapped hot keyword from a typed query. Tapping a hint while the field
            // is empty gives the popular-search text and isHot Y. Typing abc and then pressing
            // search gives the plain search text and isHot N.
            val isEmptyQuery = binding.editText.text.isNullOrEmpty()
            val (textResId, isHot) =
                (if (isEmptyQuery) R.string.twm_vod_popular_search else R.string.twm_vod_search) to
                    (if (isEmptyQuery) "Y" else "N")
            val context = requireContext()
            DialogHelper.show(
                context.getString(R.string.twm_vod_operable),
                context.getString(R.string.twm_vod_vod),
                context.getString(textResId, keyword)
            )
            VodUtility.logAction(context, "SEAR", "isHot=$isHot&keyword=$keyword")
            inputMethodManager.hideSoftInputFromWindow(requireActivity().currentFocus?.windowToken, 0)
            // Every search goes to the first category, which is the all-types entry with an empty
            // id, whatever menus were loaded.
            val categoryId = categories.first().getCategoryId()
            VodUtility.openSearchResult(categories.first().getName(), categoryId, keyword, "", null)
        } else if (VodUtility.canShowMessage(requireContext())) {
            val toast = Toast.makeText(requireContext(), R.string.twm_vod_tip_no_data, Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

    private fun loadCategories() {
        val menuList = (requireContext().applicationContext as TwmApplication).getMenuList()
        val menuItems = menuList?.getMenus()
        categories.clear()
        SearchCategory().apply {
            setName(VodUtility.getResString(requireContext(), R.string.twm_vod_all_types))
            setCategoryId("")
        }.also(categories::add)
        // forEach is inline, so the return in its lambda leaves loadCategories itself. With menus
        // A, B (no main category) and C, categories ends as all-types and A.
        menuItems?.forEach { menu ->
            // stops adding at the first menu without a main category
            if (menu.getMainCategory().isEmpty()) return
            SearchCategory().apply {
                setName(menu.getName())
                setCategoryId(menu.getMainCategory())
            }.also(categories::add)
        }
    }

    private fun loadHints() {
        // When the current account's restricted flag is "1", the hint label and the list are both
        // cleared, so no hot keywords are shown.
        val isMinor = SubAccountUtility.Companion.getCurrentAccount().getRestrictedFlag() == "1"

        val result = when {
            isMinor -> {
                "" to emptyList<String>()
            }

            // Hot keywords are shown, with the hint message as the label, only when the fragment
            // has a context and the application holds both a keyword holder and its keyword array.
            // Otherwise the list is emptied.
            context != null && (context?.applicationContext as TwmApplication).getHotKeywords() != null &&
                (context?.applicationContext as TwmApplication).getHotKeywords().getKeywords() != null -> {
                val placeholder = context?.getString(R.string.twm_vod_hint_msg).orEmpty()
                val keywords = (context?.applicationContext as TwmApplication)
                    .getHotKeywords()
                    ?.getKeywords()
                    ?.toList() ?: listOf()
                placeholder to keywords
            }

            else -> {
                "" to emptyList<String>()
            }
        }

        binding.hintLabel.text = result.first
        adapter.submitList(result.second)
    }


    private fun fetchSuggestions(prefix: String) {
        // The label reads searching until a result arrives. The task gets this fragment as its
        // listener and is started with the typed prefix and an empty second argument.
        binding.hintLabel.text = requireContext().getString(R.string.twm_vod_searching)
        SearchHintTask(this).execute(prefix, "")
    }

    override fun showSuggestions(hints: Array<String>?) {
        // A result that arrives after the field was cleared is dropped, so a late lookup cannot
        // replace the hot keywords. A null array clears the label but keeps the current list.
        if (binding.editText.text.isNullOrEmpty()) return
        binding.hintLabel.text = ""
        if (hints != null) {
            adapter.submitList(hints.toList())
        }
    }
}
