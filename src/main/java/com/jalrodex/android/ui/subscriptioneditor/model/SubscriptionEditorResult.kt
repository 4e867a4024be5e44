/*
 * Carries the outcome of a subscription edit, made up of a string resource, a quantity and the
 * subscription's name. It flattens these into a Parcel so the outcome can be passed between
 * Android components.
 */
package com.jalrodex.android.ui.subscriptioneditor.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.StringRes

data class SubscriptionEditorResult(@StringRes val stringRes: Int, val qty: Int, val subscriptionName: String) :
  Parcelable {

  /**
   * Fields are written in constructor order, and createFromParcel reads them back in that same
   * order, so any change must be made in both places.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(stringRes)
    parcel.writeInt(qty)
    parcel.writeString(subscriptionName)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SubscriptionEditorResult> = object : Parcelable.Creator<SubscriptionEditorResult> {
      override fun createFromParcel(parcel: Parcel): SubscriptionEditorResult {
        // The name is forced non-null because writeToParcel writes it from a non-null property.
        return SubscriptionEditorResult(parcel.readInt(), parcel.readInt(), parcel.readString()!!)
      }

      override fun newArray(size: Int): Array<SubscriptionEditorResult?> {
        return arrayOfNulls(size)
      }
    }
  }
}
