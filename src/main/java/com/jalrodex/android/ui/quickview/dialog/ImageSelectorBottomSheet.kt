package com.jalrodex.android.ui.quickview.dialog

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalrodex.android.R
import com.selderen.dev.androidutils.ext.toggleVisibility

/**
 * The chosen option is handed back through the lambda that createFragment sets rather than
 * fragment arguments. The fragment keeps a no-argument constructor so the system can restore it; a
 * restored sheet has lost its callback, so a choice then only dismisses it.
 */
internal class ImageSelectorBottomSheet : BottomSheetDialogFragment() {

    private var onTypeSelected: (Int) -> Unit = {}

    companion object {
        fun createFragment(onActionSelected: (Int) -> Unit): ImageSelectorBottomSheet =
            ImageSelectorBottomSheet().apply { onTypeSelected = onActionSelected }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_fragment_image_selector_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Devices with no camera of any facing never see the take-photo option.
        val hasCameraFeature = requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        requireView().findViewById<TextView>(R.id.take_photo).toggleVisibility(hasCameraFeature)

        // Options: 1 = take photo, 2 = choose photo, 3 = remove photo
        requireView().findViewById<TextView>(R.id.take_photo).setOnClickListener { onActionClicked(1) }
        requireView().findViewById<TextView>(R.id.choose_photo).setOnClickListener { onActionClicked(2) }
        requireView().findViewById<TextView>(R.id.remove_photo).setOnClickListener { onActionClicked(3) }
    }

    /**
     * The callback runs before dismiss, so the sheet always closes after any choice.
     */
    private fun onActionClicked(option: Int) {
        onTypeSelected.invoke(option)
        dismiss()
    }

}
