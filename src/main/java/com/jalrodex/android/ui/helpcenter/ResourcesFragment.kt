/*
 * Lists help resources, and each row opens a web address read from string resources through
 * launchWebIntent. A scroll listener keeps the toolbar's selected state in step with whether the
 * list has left its top, and the toolbar's navigation icon defers to the activity's back handling.
 */
package com.jalrodex.android.ui.helpcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseFragment

class ResourcesFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_resources, container, false)
    }

    override fun initViews() {
        requireView().findViewById<Toolbar>(R.id.resources_toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        // Fires on every scroll change; the offsets are ignored because only whether the view can
        // still move up matters.
        requireView().findViewById<ScrollView>(R.id.scroll_view).setOnScrollChangeListener { view: View, _: Int, _: Int, _: Int, _: Int ->
            val toolbar = requireView().findViewById<Toolbar>(R.id.resources_toolbar)
            // canScrollVertically(-1) is true once content sits above the viewport, e.g. false at
            // scrollY 0 and true after scrolling 10 px, so the toolbar is selected only while away
            // from the top; what selected changes depends on the toolbar's styling.
            toolbar.isSelected = view.canScrollVertically(-1)
        }
        requireView().findViewById<TextView>(R.id.getting_started_tv).setOnClickListener {
            // Each row passes the resolved string, not the resource id, so launchWebIntent
            // receives the URL text itself.
            launchWebIntent(getString(R.string.help_center_url_getting_started))
        }
        requireView().findViewById<TextView>(R.id.training_tv).setOnClickListener {
            launchWebIntent(getString(R.string.help_center_url_training))
        }
        requireView().findViewById<TextView>(R.id.fundamentals_tv).setOnClickListener {
            launchWebIntent(getString(R.string.help_center_url_fundamentals))
        }
        requireView().findViewById<TextView>(R.id.marketing_automation_tv).setOnClickListener {
            launchWebIntent(getString(R.string.help_center_url_marketing_automation))
        }
        requireView().findViewById<TextView>(R.id.facebook_groups_tv).setOnClickListener {
            launchWebIntent(getString(R.string.help_center_url_facebook_groups))
        }
        requireView().findViewById<TextView>(R.id.more_ways_tv).setOnClickListener {
            launchWebIntent(getString(R.string.help_center_url_more_ways))
        }
        requireView().findViewById<TextView>(R.id.training_tuesdays_tv).setOnClickListener {
            launchWebIntent(getString(R.string.help_center_url_training_tuesdays))
        }
        requireView().findViewById<TextView>(R.id.success_stories_tv).setOnClickListener {
            launchWebIntent(getString(R.string.help_center_url_success_stories))
        }
        requireView().findViewById<TextView>(R.id.ontrapalooza_tv).setOnClickListener {
            launchWebIntent(getString(R.string.help_center_url_ontrapalooza))
        }
        requireView().findViewById<TextView>(R.id.system_status_tv).setOnClickListener {
            // The last row follows the same pattern; adding a row needs a matching view id and
            // string resource.
            launchWebIntent(getString(R.string.help_center_url_system_status))
        }
    }
}
