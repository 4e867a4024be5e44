/*
 * Binds each onboarding slide model to one item layout, setting the page background color, the
 * Lottie animation from a raw resource and the header text.
 */
package com.jalrodex.android.ui.onboarding

import android.view.View
import androidx.core.content.ContextCompat
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.adapter.BaseAdapter
import com.jalrodex.android.ui.base.adapter.viewholder.BaseItemViewHolder
import com.jalrodex.android.ui.onboarding.model.OnboardingUIModel
import kotlinx.android.synthetic.main.list_item_onboarding.view.*

class OnboardingAdapter(onboardingList: List<OnboardingUIModel>) : BaseAdapter<OnboardingUIModel, OnboardingAdapter.OnboardingViewHolder>() {
    init {
        // The list is handed over once at construction; the activity never changes it afterwards.
        this.setData(onboardingList)
    }

    override fun getLayoutId(position: Int, item: OnboardingUIModel): Int {
        // Every slide uses the same layout, so the position and item are not consulted.
        return R.layout.list_item_onboarding
    }

    override fun getViewHolder(itemView: View, layoutResId: Int): OnboardingViewHolder {
        return OnboardingViewHolder(itemView)
    }


    inner class OnboardingViewHolder(itemView: View) : BaseItemViewHolder<OnboardingUIModel>(itemView) {
        override fun onBind(item: OnboardingUIModel) {
            // bgColorRes, lottieFile and headerText are resource IDs, resolved through the item
            // view's context on each bind.
            itemView.onboarding_root.setBackgroundColor(ContextCompat.getColor(itemView.context, item.bgColorRes))

            itemView.lottie_view.setAnimation(item.lottieFile)

            itemView.onboarding_text.text = itemView.context.getString(item.headerText)
        }
    }
}
