/*
 * Hosts a nested navigation container for the widgets tab. createFragment packs the collection,
 * parent collection and object ids into the arguments bundle. onViewCreated hands that bundle to
 * the nested graph. onBackPressed first offers Back to the current child handle, then pops the
 * nested stack.
 */
package com.jalrodex.android.ui.quickview.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseFragment
import com.jalrodex.android.ui.base.FragmentHandler
import com.jalrodex.android.utils.findFragmentNavController

private const val EXTRA_COLLECTION_ID = "EXTRA_COLLECTION_ID"

private const val EXTRA_PARENT_COLLECTION_ID = "EXTRA_PARENT_COLLECTION_ID"

private const val EXTRA_OBJECT_ID = "EXTRA_OBJECT_ID"

class WidgetsTabFragment : BaseFragment(), FragmentHandler {

    /**
     * Resolved lazily on first access, which first happens in onViewCreated, after the layout
     * holding the container has been inflated.
     */
    private val navController: NavController by lazy {
        findFragmentNavController(R.id.widget_tab_nav_container)
    }

    override fun initViews() { }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_widgets_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing arguments here gives the start destination of the nested graph the ids set by
        // createFragment.
        navController.setGraph(R.navigation.widgets_tab_nav_graph, arguments)
    }

    override fun onBackPressed(): Boolean {
        val fragmentHandle = getNavFragmentHandle()
        // If a child consumes Back, the nested stack is not popped; otherwise navigateUp returns
        // false at the graph root, which leaves Back to the caller.
        if (fragmentHandle?.onBackPressed() == true) {
            return true
        }
        return navController.navigateUp()
    }

    companion object {

        fun createFragment(
            collectionId: String,
            parentCollectionId: String,
            objectId: String?
        ): WidgetsTabFragment {
            return WidgetsTabFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_COLLECTION_ID, collectionId)
                    putString(EXTRA_PARENT_COLLECTION_ID, parentCollectionId)
                    // objectId may be null, and putString stores the null under its key.
                    putString(EXTRA_OBJECT_ID, objectId)
                }
            }
        }
    }
}
