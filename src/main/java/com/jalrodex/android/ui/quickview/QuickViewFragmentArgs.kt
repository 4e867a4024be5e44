/*
 * Carries the quick view screen's three navigation arguments and converts them to and from a
 * Bundle under the keys collectionId, parentCollectionId and mode. toBundle stores the two ids as
 * strings and stores the mode as Parcelable or Serializable, whichever QuickViewMode implements.
 * fromBundle reads the values back and rejects a bundle in which any key is missing or null.
 */
package com.jalrodex.android.ui.quickview

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jalrodex.android.ui.quickview.model.QuickViewMode
import java.io.Serializable

data class QuickViewFragmentArgs(
  val collectionId: String,
  val parentCollectionId: String,
  val mode: QuickViewMode
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("collectionId", this.collectionId)
    result.putString("parentCollectionId", this.parentCollectionId)
    // Parcelable is checked before Serializable, so a mode type that implements both is stored
    // with putParcelable; a type that implements neither makes toBundle throw.
    if (Parcelable::class.java.isAssignableFrom(QuickViewMode::class.java)) {
      result.putParcelable("mode", this.mode as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(QuickViewMode::class.java)) {
      result.putSerializable("mode", this.mode as Serializable)
    } else {
      throw UnsupportedOperationException(QuickViewMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): QuickViewFragmentArgs {
      // Setting the class loader first lets the bundle unparcel the stored mode into the app's
      // QuickViewMode class.
      bundle.classLoader = QuickViewFragmentArgs::class.java.classLoader
      val __collectionId : String?
      if (bundle.containsKey("collectionId")) {
        __collectionId = bundle.getString("collectionId")
        if (__collectionId == null) {
          throw IllegalArgumentException("Argument \"collectionId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"collectionId\" is missing and does not have an android:defaultValue")
      }
      val __parentCollectionId : String?
      if (bundle.containsKey("parentCollectionId")) {
        __parentCollectionId = bundle.getString("parentCollectionId")
        if (__parentCollectionId == null) {
          throw IllegalArgumentException("Argument \"parentCollectionId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"parentCollectionId\" is missing and does not have an android:defaultValue")
      }
      val __mode : QuickViewMode?
      if (bundle.containsKey("mode")) {
        if (Parcelable::class.java.isAssignableFrom(QuickViewMode::class.java) ||
            Serializable::class.java.isAssignableFrom(QuickViewMode::class.java)) {
          // bundle.get returns the stored value whichever form it was put in, so a single cast
          // covers both; a value of another type fails the cast with ClassCastException.
          __mode = bundle.get("mode") as QuickViewMode?
        } else {
          throw UnsupportedOperationException(QuickViewMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__mode == null) {
          throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue")
      }
      // Reaching this line means all three values were present and non-null.
      return QuickViewFragmentArgs(__collectionId, __parentCollectionId, __mode)
    }
  }
}
