/*
 * Shows a horizontally paged, snapping list of four onboarding slides with a row of dot indicators
 * and back, forward and done buttons. Buttons, dot taps, the back key and finished swipes all end
 * in bindMediaSelectIndicator, which recolors the dots and shows or hides the buttons for the page
 * given to it. The current page is read from the layout manager's first completely visible item,
 * so button and back-key requests made while no slide is fully visible are ignored. Finishing
 * stores the onboarding flag in the datastore and moves to the home screen.
 */
package com.jalrodex.android.ui.onboarding

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseActivity
import com.jalrodex.android.ui.home.tabhost.HomeActivity
import com.jalrodex.android.ui.onboarding.model.OnboardingUIModel
import com.selderen.dev.androidutils.ext.toggleVisibility
import kotlinx.android.synthetic.main.activity_onboarding.*

class OnboardingActivity : BaseActivity() {

    // Resolved lazily because the activity context is only usable once the activity is attached;
    // colorOff tints inactive dots and colorOn the active one.
    private val colorOff by lazy { ContextCompat.getColor(this, R.color.color_black_500) }
    private val colorOn by lazy { ContextCompat.getColor(this, R.color.color_white) }
    // Slide order here fixes the dot order and the button rules, since lastIndex of this list (3
    // for four slides) marks the final page.
    private val onboardingItems = listOf<OnboardingUIModel>(
        OnboardingUIModel(R.raw.onboarding1, R.string.onboarding_content_slide_one, R.color.color_primary),
        OnboardingUIModel(R.raw.onboarding2, R.string.onboarding_content_slide_two, R.color.color_onboarding_red),
        OnboardingUIModel(R.raw.onboarding3, R.string.onboarding_content_slide_three, R.color.color_sales_default),
        OnboardingUIModel(R.raw.onboarding4, R.string.onboarding_content_slide_four, R.color.color_onboarding_red)
    )

    private val onboardingAdapter by lazy { OnboardingAdapter(onboardingItems) }

    companion object {
        /**
         * Starts onboarding as the only activity in a fresh task, finishes the caller and returns
         * the intent that was already sent.
         */
        fun launchActivity(parent: Activity): Intent {
            val intent = Intent(parent, OnboardingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            parent.startActivity(intent)
            parent.finish()
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        initViews()
    }

    // Back moves to the previous slide instead of leaving; on the first slide
    // navigateOnboardingSlider returns early, so back then does nothing.
    override fun onBackPressed() {
        navigateOnboardingSlider(false)
    }

    override fun onResume() {
        /**
         * Update media select indicator based on current position
         */
        super.onResume()
        // Re-syncs dots and buttons with whatever page the list shows on return.
        bindMediaSelectIndicator(getCurrentVisiblePos())
    }

    private fun bindMediaSelectIndicator(pos: Int) {
        /**
         * Update indicator on and off color
         */
        for (i in 0 until onboarding_select_indicator.childCount) {
            // Each child is one dot added by initMediaSelectIndicator, so child i matches slide i.
            val childView = onboarding_select_indicator.getChildAt(i) as ImageView?
            val color = if (i == pos) colorOn else colorOff
            childView!!.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }

        /**
         * Show and hide back / next button based on position
         */
        btn_back.toggleVisibility(pos != 0)
        // With four slides, pos 3 shows done and hides forward, pos 0 hides back, and pos 1 or 2
        // shows back and forward but not done.
        btn_done.toggleVisibility(pos == onboardingItems.lastIndex)
        btn_forward.toggleVisibility(pos != onboardingItems.lastIndex)
    }

    private fun getCurrentVisiblePos(): Int {
        val mLayoutManager = onboarding_recycler_view.layoutManager as LinearLayoutManager

        /**
         * Returns first visible item on the screen
         */
        val firstPos = mLayoutManager.findFirstCompletelyVisibleItemPosition()

        // NO_POSITION appears when no slide is fully on screen, such as before layout or during a
        // scroll; falling back to 0 treats that as the first slide.
        return if (firstPos != RecyclerView.NO_POSITION) {
            firstPos
        } else {
            0
        }
    }

    private fun initMediaSelectIndicator() {
        onboarding_recycler_view.toggleVisibility(true)
        onboarding_select_indicator.toggleVisibility(true)
        // Clearing first keeps repeat calls from stacking duplicate dots.
        onboarding_select_indicator.removeAllViews()
        val indicatorIconSize = resources.getDimensionPixelSize(R.dimen.select_indicator_icon_size)
        val indicatorPadding = resources.getDimensionPixelSize(R.dimen.padding_one_half)


        for (i in onboardingItems.indices) {
            val iView = ImageView(this)
            iView.layoutParams = LinearLayout.LayoutParams(indicatorIconSize, indicatorIconSize)
            iView.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding)
            iView.setImageResource(R.drawable.ic_circle)
            iView.setColorFilter(if (i == 0) colorOn else colorOff, PorterDuff.Mode.SRC_ATOP)
            // Each dot jumps straight to its own slide index, which is always inside the list's
            // indices.
            iView.setOnClickListener { navigateOnboardingSlider(i) }
            onboarding_select_indicator.addView(iView)
        }

        // Applies the button visibility for the starting page, since the loop above only colored
        // the dots.
        bindMediaSelectIndicator(getCurrentVisiblePos())
    }

    private fun initViews() {
        // Handle navigation
        btn_back.setOnClickListener { navigateOnboardingSlider(false) }
        btn_forward.setOnClickListener { navigateOnboardingSlider() }

        // Handle navigated to home
        btn_done.setOnClickListener { onOnboardingComplete() }
        // Paging of onboarding slides
        val pHelper = PagerSnapHelper()
        val mLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Slides are full pages of a fixed list, so item changes never resize the RecyclerView.
        onboarding_recycler_view.setHasFixedSize(true)
        onboarding_recycler_view.layoutManager = mLayoutManager
        onboarding_recycler_view.adapter = onboardingAdapter

        // The snap helper stops a fling on a single page, which lets the idle listener below treat
        // the snapped view as the current slide.
        pHelper.attachToRecyclerView(onboarding_recycler_view)

        onboarding_recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                /**
                 * Listen for scroll idle state to set media selectedItem indicator pos
                 */
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Swipes bypass the button handlers, so the indicator is only updated here
                    // once scrolling settles; a null snap view leaves it unchanged.
                    val centerView = pHelper.findSnapView(mLayoutManager)
                    if (centerView != null) {
                        val position = mLayoutManager.getPosition(centerView)
                        bindMediaSelectIndicator(position)
                    }
                }
            }
        })

        // Must run after the layout manager is set, because getCurrentVisiblePos casts it to
        // LinearLayoutManager.
        initMediaSelectIndicator()
    }

    private fun navigateOnboardingSlider(isForward: Boolean = true) {
        val mLayoutManager = onboarding_recycler_view.layoutManager as LinearLayoutManager
        // A mid-scroll tap finds NO_POSITION and is dropped, rather than stepping from a stale
        // page.
        var position = mLayoutManager.findFirstCompletelyVisibleItemPosition()
        /**
         * Shift to the next or previous slide on click
         */
        if (position != RecyclerView.NO_POSITION) {
            // Forward from 1 gives 2 and back from 1 gives 0; forward on 3 or back on 0 returns
            // without scrolling.
            if (isForward && position != onboardingItems.lastIndex) {
                position++
            } else if (!isForward && position != 0) {
                position--
            } else {
                return
            }

            onboarding_recycler_view.smoothScrollToPosition(position)
            // Updated straight away rather than waiting for the idle listener, which binds the
            // same position again once the scroll settles.
            bindMediaSelectIndicator(position)
        }
    }

    private fun navigateOnboardingSlider(index: Int) {
        // No range check: callers pass only indicator indices.
        onboarding_recycler_view.smoothScrollToPosition(index)
        bindMediaSelectIndicator(index)
    }

    private fun onOnboardingComplete() {
        // The flag is stored before leaving, and HomeActivity.launchActivity takes this activity
        // as its parent.
        datastore.setUserOnboarding(true)
        HomeActivity.launchActivity(this)
    }
}
