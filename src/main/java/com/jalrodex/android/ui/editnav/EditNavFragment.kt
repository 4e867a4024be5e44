/*
 * Screen for reordering and confirming navigation entries. The view model's items are rendered
 * into the drag-and-drop adapter, and the user drags rows by their handles. The confirm menu
 * action sends the adapter's current order to the view model. Loading updates switch between the
 * loading container and the content. A Refresh update notifies the nearest ancestor fragment or
 * the activity that implements Callback. initViews must run before any drag starts, because it
 * creates the ItemTouchHelper that onDragStarted uses.
 */
package com.jalrodex.android.ui.editnav

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.editnav.model.EditNavUIModel
import com.jalrodex.android.ui.editnav.model.EditNavUIUpdates
import com.jalrodex.android.utils.DragAndDropItemCallback
import com.jalrodex.android.utils.OnDragStartListener
import com.jalrodex.android.utils.observe
import com.selderen.dev.androidutils.ext.toggleVisibility

class EditNavFragment :
    BaseViewModelFragment<EditNavViewModel>(EditNavViewModel::class),
    OnDragStartListener {

    interface Callback {
        fun onNavSettingsChanged()
    }

    /**
     * Built lazily with this fragment as the drag listener, so one adapter instance serves the
     * fragment for its whole life.
     */
    private val adapter: EditNavAdapter by lazy { EditNavAdapter(this) }
    private lateinit var itemTouchHelper: ItemTouchHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so it happens once per fragment instance rather than on every view
        // creation.
        viewModel.init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_edit_nav, container, false)

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.menu_confirm -> {
                // Sends the order as shown after the user's drags, not the order the view model
                // last emitted.
                viewModel.onConfirmClick(adapter.getOrderedItems())
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun initViews() {
        requireView().findViewById<Toolbar>(R.id.edit_nav_toolbar).apply {
            inflateMenu(R.menu.menu_confirm)
            menu.findItem(R.id.menu_confirm)?.icon?.let {
                DrawableCompat.setTint(it, ContextCompat.getColor(requireContext(), R.color.color_primary))
            }
            // Routes toolbar clicks through onOptionsItemSelected, so the confirm action is
            // handled in one place.
            setOnMenuItemClickListener { onOptionsItemSelected(it) }
            setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.edit_nav_rv).apply {
            adapter = this@EditNavFragment.adapter
            itemTouchHelper = ItemTouchHelper(DragAndDropItemCallback(this@EditNavFragment.adapter, false))
            // Attaches to the same RecyclerView that the adapter was just set on, so the adapter's
            // onItemMove receives the drag moves.
            itemTouchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.edit_nav_rv))
        }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiModel, ::render)
        observe(viewModel.uiUpdate, ::handle)
    }

    private fun render(uiModel: EditNavUIModel) {
        when(uiModel) {
            is EditNavUIModel.EditNavItems -> {
                adapter.setData(uiModel.items)
            }
        }
    }

    private fun handle(event: SingleEvent<EditNavUIUpdates>?) {
        event?.getContentIfNotHandled()?.let { updates ->
            when(updates) {
                is EditNavUIUpdates.Loading -> {
                    requireView().findViewById<View>(R.id.loading_container).toggleVisibility(updates.enabled)
                    // Content is visible exactly when loading is not, so the two containers never
                    // show together.
                    requireView().findViewById<CoordinatorLayout>(R.id.content_container).toggleVisibility(updates.enabled.not())
                }
                is EditNavUIUpdates.Refresh -> {
                    // Nearest parent fragment implementing Callback, otherwise the activity
                    var parent: Fragment? = parentFragment
                    while (parent != null && parent !is Callback) {
                        parent = parent.parentFragment
                    }
                    // If no ancestor fragment implements Callback, the activity is tried. If
                    // neither does, the refresh goes nowhere.
                    val callback = parent as? Callback ?: activity as? Callback
                    callback?.onNavSettingsChanged()
                }
            }
        }
    }

    override fun onDragStarted(viewHolder: RecyclerView.ViewHolder) {
        // Uses the itemTouchHelper set in initViews; calling this before then throws because the
        // lateinit property is not yet initialized.
        itemTouchHelper.startDrag(viewHolder)
    }
}
