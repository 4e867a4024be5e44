/*
 * Provides the shared screen behaviour for paged collection lists: it inflates one list layout,
 * wires the toolbar, group selector, search bar, floating action button and empty view, and
 * forwards user actions to the view model. Search state has two inputs that drive one handler:
 * SearchView callbacks call handleSearchState directly, and the view model's searchEnabled stream,
 * observed in initSubscriptions, calls it too. initViews branches on the navigation argument
 * minimalMode, which hides the app bar, group selector and FAB and drops the list's top margin.
 * Every helper finds its views through requireView(), so it must run only while the fragment's
 * view exists.
 */
package com.jalrodex.android.ui.base

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.model.BaseCollectionFragmentArgs
import com.jalrodex.android.ui.base.model.Filterable
import com.jalrodex.android.ui.base.model.HasId
import com.jalrodex.android.ui.base.model.PageUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.selection.MultiSelectAppBar
import com.jalrodex.android.ui.base.util.ShowViewOnScrollBehavior
import com.jalrodex.android.ui.base.widget.SearchView
import com.jalrodex.android.ui.home.tabhost.HomeFragment
import com.jalrodex.android.utils.add
import com.jalrodex.android.utils.observe
import com.jalrodex.android.utils.setPaddingDecoration
import com.selderen.dev.androidutils.ext.hideKeyboard
import com.selderen.dev.androidutils.ext.toggleVisibility
import kotlin.reflect.KClass

abstract class BaseCollectionFragment<API : HasId, UI : PageUIModel<Item>, Item : Filterable, VM : CollectionPagingViewModel<API, UI, Item>>(
  clazz: KClass<VM>
) : BaseViewModelFragment<VM>(clazz) {

  /**
   * Read lazily from the navigation arguments; only minimalMode is used here, in initViews.
   */
  private val args by navArgs<BaseCollectionFragmentArgs>()

  /**
   * Assigned only when minimalMode is false, so reading it in minimal mode or before initViews
   * throws UninitializedPropertyAccessException.
   */
  protected lateinit var groupSelectorSlidingBehaviour: ShowViewOnScrollBehavior<View>

  /**
   * A single callbacks object that subclasses can attach to their SearchView, so every collection
   * screen reacts to search the same way.
   */
  protected val searchCallbacks = object : SearchView.Callbacks {
    // Shows the search UI at once, before the view model's searchEnabled stream reports back, then
    // passes on the query.
    override fun onSearchInput(searchQuery: String) {
      handleSearchState(true)
      viewModel.searchQueryChanged(searchQuery)
    }

    // Ignores the query text and runs the same deep search as tapping search_all_record_text.
    override fun onKeyboardSearchAction(searchQuery: String) {
      triggerDeepSearch()
    }

    override fun onSearchClear() = viewModel.clearSearch(false)

    // Same as onSearchClear but passes true instead of false to clearSearch and also hides the
    // keyboard.
    override fun onSearchClearAndClose() {
      viewModel.clearSearch(true)
      requireActivity().hideKeyboard()
    }

    override fun onSearchClose() {
      viewModel.onSearchCloseClicked()
      requireActivity().hideKeyboard()
    }
  }

  /**
   * Every view id used in this class must exist in this one layout, in both normal and minimal
   * mode.
   */
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_object_list, container, false)

  /**
   * Routes toolbar menu clicks into onOptionsItemSelected, so toolbar items and subclass overrides
   * share one handler.
   */
  fun setupMenu(@MenuRes menuRes: Int) {
    requireView().findViewById<Toolbar>(R.id.objects_toolbar).apply {
      inflateMenu(menuRes)
      setOnMenuItemClickListener { onOptionsItemSelected(it) }
    }
  }

  /**
   * Both search ids open search the same way; other ids go to the superclass handler.
   */
  override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
    R.id.menu_search, R.id.menu_tasks_search -> {
      viewModel.onSearchMenuClicked()
      true
    }
    else -> super.onOptionsItemSelected(item)
  }

  override fun initSubscriptions() {
    super.initSubscriptions()
    // handleSearchState accepts null and does nothing for it.
    observe(viewModel.searchEnabled, ::handleSearchState)
  }

  override fun initViews() {
    if (!args.minimalMode) {
      // Set up the group selector sliding behavior
      groupSelectorSlidingBehaviour =
        (requireView().findViewById<View>(R.id.group_container).layoutParams as CoordinatorLayout.LayoutParams).behavior
          as ShowViewOnScrollBehavior<View>
      // The cast above needs group_container's LayoutParams to be CoordinatorLayout params
      // carrying a ShowViewOnScrollBehavior, or it throws ClassCastException.
      groupSelectorSlidingBehaviour.setAdditionalHiddenOffsetY(
        requireView().findViewById(R.id.group_container),
        resources.getDimensionPixelOffset(R.dimen.padding_ten)
      )

      requireView().findViewById<View>(R.id.group_container).setOnClickListener { viewModel.onGroupSelectorClicked() }
      requireView().findViewById<TextView>(R.id.search_all_record_text).setOnClickListener { triggerDeepSearch() }
      // Pull-to-refresh is enabled only when the list is at its top: there canScrollVertically(-1)
      // is false, so refresh turns on and the app bar is not selected; once scrolled, refresh
      // turns off and the app bar is selected.
      requireView().findViewById<RecyclerView>(R.id.objects_rv).setOnScrollChangeListener { v, _, _, _, _ ->
        val canScrollUp = v.canScrollVertically(-1)
        requireView().findViewById<SwipeRefreshLayout>(R.id.objects_swipe_refresh).isEnabled = !canScrollUp
        requireView().findViewById<AppBarLayout>(R.id.objects_appbar).isSelected = canScrollUp
      }
      requireView().findViewById<FloatingActionButton>(R.id.collection_fab).setOnClickListener {
        viewModel.onFABActionClicked()
      }
      // includeGroupPadding keeps its default of true, so the top padding leaves room for the
      // visible group selector.
      updateListPaddings(includeBottomPadding = true)
    } else {
      // With the app bar and group selector hidden, the list's top margin is set to 0; assigning
      // layoutParams back makes the change take effect.
      val params = requireView().findViewById<RecyclerView>(R.id.objects_rv).layoutParams as CoordinatorLayout.LayoutParams
      params.topMargin = 0
      requireView().findViewById<RecyclerView>(R.id.objects_rv).layoutParams = params
      requireView().findViewById<View>(R.id.group_container).toggleVisibility(false)
      // Goes through the open hook so subclass overrides also see the FAB being hidden.
      onFABVisibilityChanged(false)
      requireView().findViewById<AppBarLayout>(R.id.objects_appbar).toggleVisibility(false)
    }
  }

  protected fun setGroupViewText(title: TextUIModel, selectedGroupName: TextUIModel) {
    requireView().findViewById<TextView>(R.id.group_filters_title_tv).text = title.resolve(requireContext())
    requireView().findViewById<TextView>(R.id.group_filters_selected_group_tv).text = selectedGroupName.resolve(requireContext())
  }

  /**
   * collectionId is matched as an exact string; an id that matches no branch gets no image and a
   * generic title.
   */
  protected fun setupEmptyView(collectionId: String, minimalMode: Boolean) {
    if (minimalMode) {
      // Only the tasks collection has a dedicated empty layout in minimal mode
      @LayoutRes
      val layoutEmptyViewId = when (collectionId) {
        "1" -> R.layout.include_tasks_due_empty
        else -> {
          // In minimal mode an id other than "1" hides the image and leaves the empty container's
          // current content as it is, since no layout is inflated.
          requireView().findViewById<ImageView>(R.id.empty_view_image).toggleVisibility(false)
          null
        }
      }
      layoutEmptyViewId?.let { setEmptyView(it) }
    } else {
      // The generic layout is inflated before the image and text lookups below.
      setEmptyView(R.layout.include_list_empty_view)

      @DrawableRes
      val drawableEmptyViewBackgroundId = when (collectionId) {
        "0" -> R.drawable.img_empty_state_contacts
        "1" -> R.drawable.img_empty_state_tasks
        "149" -> R.drawable.img_empty_state_deals
        "150" -> R.drawable.img_empty_state_companies
        "168" -> R.drawable.img_empty_state_events
        "169" -> R.drawable.img_empty_state_events
        "170" -> R.drawable.img_empty_state_events
        "171" -> R.drawable.img_empty_state_events
        "172" -> R.drawable.img_empty_state_survey
        else -> {
          // Returning null makes the let block below skip, so the image stays hidden.
          requireView().findViewById<ImageView>(R.id.empty_view_image).toggleVisibility(false)
          null
        }
      }

      // If we find a dedicated drawable for this collection, show it.
      // Otherwise, the image stays hidden
      drawableEmptyViewBackgroundId?.let {
        requireView().findViewById<ImageView>(R.id.empty_view_image).apply {
          toggleVisibility(true)
          setImageResource(it)
        }
      }

      // Show the empty view with the correct title
      val emptyViewTitle = when (collectionId) {
        "0" -> R.string.contacts_content_empty_state
        "1" -> R.string.tasks_content_empty_state
        "149" -> R.string.deals_content_empty_state
        "150" -> R.string.companies_content_empty_state
        "168" -> R.string.events_content_empty_state
        "169" -> R.string.events_content_empty_state
        "170" -> R.string.events_content_empty_state
        "171" -> R.string.events_content_empty_state
        "172" -> R.string.survey_content_empty_state

        else -> R.string.custom_object_content_empty_state
      }
      // For example, an id such as "42" falls to else and gets the custom object text.
      requireView().findViewById<TextView>(R.id.empty_view_text).text = getString(emptyViewTitle)
    }
  }

  /**
   * removeAllViews runs first so that repeated calls replace the empty layout instead of stacking
   * copies.
   */
  private fun setEmptyView(@LayoutRes emptyViewId: Int) {
    // Clear out the old view
    requireView().findViewById<FrameLayout>(R.id.empty_view_container).removeAllViews()

    // Inflate the correct empty view
    requireView().findViewById<FrameLayout>(R.id.empty_view_container).add(emptyViewId)
  }

  /**
   * The back icon is added only when the fragment is not hosted in HomeFragment; if navigateUp
   * returns false, there is no destination to go up to and the activity is finished.
   */
  protected fun setupToolbar(title: TextUIModel, subtitle: TextUIModel = TextUIModel.Empty) {
    requireView().findViewById<Toolbar>(R.id.objects_toolbar).apply {
      this.title = title.resolve(requireContext())
      this.subtitle = subtitle.resolve(requireContext())
      if (parentFragment !is HomeFragment) {
        setNavigationIcon(R.drawable.ic_back)
        setNavigationOnClickListener { if (!findNavController().navigateUp()) requireActivity().finish() }
      }
    }
  }

  /**
   * The subtitle always uses color_black_600, whatever color is passed.
   */
  protected fun setupObjectColor(@ColorInt color: Int) {
    requireView().findViewById<Toolbar>(R.id.objects_toolbar).setTitleTextColor(color)
    requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar).setTintColor(color)
    requireView().findViewById<FloatingActionButton>(R.id.collection_fab).backgroundTintList = ColorStateList.valueOf(color)
    requireView().findViewById<Toolbar>(R.id.objects_toolbar)
      .setSubtitleTextColor(ContextCompat.getColor(requireContext(), R.color.color_black_600))
    requireView().findViewById<TextView>(R.id.search_all_record_text).setTextColor(color)
    requireView().findViewById<SwipeRefreshLayout>(R.id.objects_swipe_refresh).setColorSchemeColors(color)
  }

  /**
   * Swaps both search hint texts for deep_search_text and hides the keyboard before asking the
   * view model for the deep search.
   */
  private fun triggerDeepSearch() {
    requireView().findViewById<TextView>(R.id.search_visible_text).toggleVisibility(false)
    requireView().findViewById<TextView>(R.id.search_all_record_text).toggleVisibility(false)
    requireView().findViewById<TextView>(R.id.deep_search_text).toggleVisibility(true)
    requireActivity().hideKeyboard()
    viewModel.onDeepSearchRequested()
  }

  /**
   * Acts on true and false only; null leaves the UI untouched.
   */
  private fun handleSearchState(isEnabled: Boolean?) {
    if (isEnabled == true) {
      requireView().findViewById<TextView>(R.id.search_visible_text).toggleVisibility(true)
      requireView().findViewById<TextView>(R.id.search_all_record_text).toggleVisibility(true)
      requireView().findViewById<TextView>(R.id.deep_search_text).toggleVisibility(false)
      requireView().findViewById<View>(R.id.deep_search_container).toggleVisibility(true)
      onFABVisibilityChanged(visible = false)
      requireView().findViewById<View>(R.id.group_container).toggleVisibility(false)
      // The group selector is hidden here, so its height is left out of the top padding.
      updateListPaddings(includeGroupPadding = false, includeBottomPadding = true)
      requireView().findViewById<SearchView>(R.id.object_list_search_view).enableSearch()
    } else if (isEnabled == false) {
      requireView().findViewById<SearchView>(R.id.object_list_search_view).disableSearch()
      requireActivity().hideKeyboard()
      requireView().findViewById<View>(R.id.deep_search_container).toggleVisibility(false)
      // The FAB comes back only when the list is scrolled down from its top; at the top it stays
      // hidden.
      if (requireView().findViewById<RecyclerView>(R.id.objects_rv).canScrollVertically(-1)) {
        onFABVisibilityChanged(visible = true)
      }
      requireView().findViewById<View>(R.id.group_container).toggleVisibility(true)
      updateListPaddings(includeGroupPadding = true, includeBottomPadding = true)
    }
  }

  /**
   * Overrides must call super, or the FAB's visibility will no longer change.
   */
  @CallSuper
  protected open fun onFABVisibilityChanged(visible: Boolean) {
    requireView().findViewById<FloatingActionButton>(R.id.collection_fab).toggleVisibility(visible)
  }

  /**
   * Uses objects_container as the anchor view for the short snackbar.
   */
  protected fun showSnackbar(message: TextUIModel) {
    Snackbar.make(
      requireView().findViewById<CoordinatorLayout>(R.id.objects_container),
      message.resolve(requireContext()),
      Snackbar.LENGTH_SHORT
    ).show()
  }

  /**
   * Updates the list's content paddings
   */
  protected fun updateListPaddings(
    includeGroupPadding: Boolean = true,
    includeBottomPadding: Boolean
  ) {
    // With group padding, top is group_container_height + padding_ten + padding_fifteen; with
    // hypothetical values 48, 10 and 15 pixels that gives 73, and 15 without it.
    val topPadding = if (includeGroupPadding) {
      resources.getDimensionPixelOffset(R.dimen.group_container_height) +
        resources.getDimensionPixelOffset(R.dimen.padding_ten) +
        resources.getDimensionPixelOffset(R.dimen.padding_fifteen)
    } else {
      resources.getDimensionPixelOffset(R.dimen.padding_fifteen)
    }

    // Bottom padding is either bottomDecorationPadding or 0, and both values are passed to
    // setPaddingDecoration.
    val bottomPadding = if (includeBottomPadding) bottomDecorationPadding else 0
    requireView().findViewById<RecyclerView>(R.id.objects_rv).setPaddingDecoration(topPadding, bottomPadding)
  }
}
