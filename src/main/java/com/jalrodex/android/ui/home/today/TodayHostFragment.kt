/*
 * Hosts the Today tab's own nested navigation graph and routes the back button through it. The
 * back press is offered to the current inner screen first, and only then pops the inner stack.
 */
package com.jalrodex.android.ui.home.today

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseFragment
import com.jalrodex.android.ui.base.FragmentHandler
import com.jalrodex.android.utils.findFragmentNavController

class TodayHostFragment : BaseFragment(), FragmentHandler {
    /**
     * Lazy, so the controller is looked up on first use, once the inflated layout holds the nav
     * host.
     */
    private val navController: NavController by lazy {
        findFragmentNavController(R.id.today_tab_nav_host)
    }

    companion object {
        fun createFragment() = TodayHostFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_today_host, container, false)
    }

    override fun initViews() {
        // Nothing atm
    }

    override fun onBackPressed(): Boolean {
        // Returns false only when the inner screen does not consume the press and the inner stack
        // has nothing to pop, which leaves the back press to the caller.
        return (getNavFragmentHandle()?.onBackPressed() == true) || navController.navigateUp()
    }
}
