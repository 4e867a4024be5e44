/*
 * Drives the quick view under Robolectric through its field-level jobs and checks the result on
 * the StandInRule server. Each test opens the screen through the shared helpers, taps rows, sheets
 * and buttons, then handles what the screen started. Where a picker only has to return a value,
 * the test pops the started intent and feeds a crafted reply through receiveResult. Where the
 * picker's own list matters, it builds the real target activity and forwards that activity's
 * result. Saves and uploads run asynchronously, so server checks poll with waitUntil or settle
 * instead of asserting once.
 */
package com.jalrodex.android.ui.quickview

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.app.AlertDialog
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalrodex.android.R
import com.jalrodex.android.StandInRule
import com.jalrodex.android.ui.datetime.DateTimePickerActivity
import com.jalrodex.android.ui.dropdownlist.DropdownListActivity
import com.jalrodex.android.ui.dropdownlist.model.DropdownListSelectionResult
import com.jalrodex.android.ui.dropdownlist.model.SelectionResultItem
import com.jalrodex.android.ui.quickview.model.QuickViewMode
import com.jalrodex.android.ui.quickview.widgets.widget.WidgetFragment
import com.jalrodex.android.ui.subscriptioneditor.SubscriptionEditorActivity
import com.jalrodex.android.settle
import com.jalrodex.android.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Jobs of the object detail screens around single fields: the pickers of related
 * records, dates, time zones and checkboxes, the profile picture, a field's SMS, map, related
 * record and copy actions, and linking records in a widget. Each starts from log-in on the
 * stand-in's account (made paid by the rule) and the quick view opened as the object list opens it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h3000dp")
class FieldJobsTest {

    @get:Rule
    val standIn = StandInRule(paid = true)

    @Test
    fun `the related record, date-time, date, time zone and checkbox pickers fill their fields and are saved together`() {
        // Page 1 is the Details page (the pager fragment tagged "f1"), and the first menu_edit tap
        // puts it into edit mode; the second tap, after every pick, saves.
        val quickView = openQuickView("150", QuickViewMode.Show("1"))
        val details = page(quickView, 1)
        menu(details, R.id.menu_edit)
        // Taps the row's last clickable view, checks that the popped started intent targets
        // screen, and answers it with a reply built from that intent so the reply can echo extras
        // the caller set. Picks run one after another because each must pop its own started intent
        // before the next tap queues another.
        fun pick(label: String, screen: Class<*>, result: (Intent) -> Intent) {
            openRow(row(details, label))
            val started = shadowOf(quickView).nextStartedActivityForResult
            assertEquals(screen.name, started.intent.component!!.className)
            // receiveResult matches the reply to the caller through the request code kept with
            // started, so the reply lands on the field that asked.
            shadowOf(quickView).receiveResult(started.intent, Activity.RESULT_OK, result(started.intent))
        }
        // The date-time picker answers under the key its caller named, as DateTimePickerActivity does.
        fun time(time: ZonedDateTime): (Intent) -> Intent = { Intent().putExtra(it.getStringExtra("Jalrodex:RESPONSE_KEY"), time) }
        // The server is expected to hold toEpochSecond of the same ZonedDateTime, so the
        // assertions compare instants rather than Denver wall-clock text.
        val review = ZonedDateTime.of(2031, 5, 6, 14, 30, 0, 0, ZoneId.of("America/Denver"))
        val founded = ZonedDateTime.of(1998, 4, 2, 0, 0, 0, 0, ZoneId.of("America/Denver"))
        pick("Owner", DropdownListActivity::class.java) {
            Intent().putExtra(DropdownListActivity.KEY_SELECTION_RESULT, DropdownListSelectionResult(listOf(SelectionResultItem.Named("2", "Idris Fenn"))))
        }
        pick("Next Review", DateTimePickerActivity::class.java, time(review))
        pick("Founded", DateTimePickerActivity::class.java, time(founded))
        // Only the zone of the returned time matters here: whatever now is, the saved timezone
        // must be the zone id "Asia/Tokyo".
        pick("Time Zone", DateTimePickerActivity::class.java, time(ZonedDateTime.now(ZoneId.of("Asia/Tokyo"))))
        // The checkbox row toggles on a click of its touch overlay, with no activity started; the
        // save is expected to store it as "1".
        row(details, "Key Account").findViewById<View>(R.id.touch_overlay).performClick()
        // Waits until the Owner row shows the name from the Named item and the Time Zone row shows
        // text, so the save below carries every pick.
        waitUntil { "Idris Fenn" in texts(row(details, "Owner")) && texts(row(details, "Time Zone")).isNotEmpty() }
        // Prints the page's texts to the test output for diagnosis; nothing is asserted on them.
        println("Picked: ${texts(details.requireView())}")
        menu(details, R.id.menu_edit)
        // Polls on the owner only, then reads one snapshot and expects the other fields in it,
        // which holds only if one save wrote them all.
        waitUntil { standInObject("150", "1")["owner"].asString == "2" }
        val saved = standInObject("150", "1")
        assertEquals(review.toEpochSecond().toString(), saved["next_review"].asString)
        assertEquals(founded.toEpochSecond().toString(), saved["founded"].asString)
        assertEquals("Asia/Tokyo", saved["timezone"].asString)
        assertEquals("1", saved["key_account"].asString)
    }

    @Test
    fun `a camera or gallery picture is turned upright as its EXIF says and uploaded by the worker, and removing it is saved`() {
        val app = RuntimeEnvironment.getApplication()
        // A 40 x 20 JPEG whose EXIF orientation tag says how it is to be turned, as cameras write it.
        fun photo(name: String, orientation: Int) = File(app.cacheDir, name).also { file ->
            FileOutputStream(file).use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // saveAttributes rewrites the JPEG with the orientation tag, so the app sees the same
            // pixels as a camera file marked to be turned.
            ExifInterface(file.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString()); saveAttributes() }
        }
        // Returns null until the server answers 200 for the uploaded file, then the decoded width
        // and height, so one poll tells both that the upload happened and which way up it went:
        // the upright shot gives [40, 20], the ROTATE_90 one turned upright gives [20, 40].
        fun upload() = URL(standIn.server.baseUrl() + "files/profile/0_1").openConnection().let { c ->
            if ((c as HttpURLConnection).responseCode != 200) null else c.inputStream.use { BitmapFactory.decodeStream(it) }.let { listOf(it.width, it.height) }
        }
        // Declaring a camera lets the screen offer the take-photo option; without it the wait for
        // that option would time out.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val quickView = openQuickView("0", QuickViewMode.Show("1"))
        val overview = page(quickView, 0)
        menu(overview, R.id.menu_edit)
        fun chooseInSheet(option: Int) {
            // The picture FAB sits inside the name row; only a shown one is tapped, as a hidden
            // copy would start nothing.
            views(row(overview, "Ada Brandt")).first { it is FloatingActionButton && it.isShown }.performClick()
            var sheet: Fragment? = null
            // The sheet is found as the child fragment whose view shows the requested option, so
            // the same helper serves the take, choose and remove options.
            waitUntil { overview.childFragmentManager.fragments.firstOrNull { it.view?.findViewById<View>(option)?.isShown == true }?.also { sheet = it } != null }
            sheet!!.requireView().findViewById<View>(option).performClick()
            // Idling runs the click's posted work so the started intent is queued before
            // nextStartedActivityForResult reads it.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The camera writes where the app asks, an upright picture here.
        chooseInSheet(R.id.take_photo)
        val camera = shadowOf(quickView).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val shot = photo("camera-photo.jpg", ExifInterface.ORIENTATION_NORMAL)
        // The shadow resolver serves the URI the app put in EXTRA_OUTPUT from the shot file, and
        // the reply carries no data because the picture is read from that URI.
        shadowOf(app.contentResolver).registerInputStreamSupplier(camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!) { FileInputStream(shot) }
        shadowOf(quickView).receiveResult(camera.intent, Activity.RESULT_OK, null)
        waitUntil { upload() == listOf(40, 20) }

        // The gallery hands back a content URI of a picture taken turned by 90 degrees.
        chooseInSheet(R.id.choose_photo)
        val gallery = shadowOf(quickView).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        val picked = Uri.parse("content://media/external/images/media/41")
        val turned = photo("gallery-photo.jpg", ExifInterface.ORIENTATION_ROTATE_90)
        shadowOf(app.contentResolver).registerInputStreamSupplier(picked) { FileInputStream(turned) }
        // The gallery reply carries the picked URI as its data, and reading that URI yields the
        // file tagged ROTATE_90.
        shadowOf(quickView).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(picked))
        // Same server path as the camera upload, so this poll only passes once the second picture
        // has replaced the first with its sides swapped.
        waitUntil { upload() == listOf(20, 40) }
        assertTrue(standInObject("0", "1")["profile_image"].asString.contains("files/profile/0_1"))

        chooseInSheet(R.id.remove_photo)
        menu(overview, R.id.menu_edit)
        // The safe call on profile_image keeps the poll from throwing while the field is absent
        // from the record.
        waitUntil { standInObject("0", "1")["profile_image"]?.asString == "" }
    }

    @Test
    fun `the picture sheet stays open when the screen is recreated, as on a rotation`() {
        // The controller is kept because only it can recreate the activity; openQuickView returns
        // the activity alone.
        val controller = quickViewController("0", QuickViewMode.Show("1"))
        // Looks up page 0 on whichever activity it is given, since recreation builds a new
        // activity and new fragments and controller.get() then returns the new one.
        fun sheetShown(activity: FragmentActivity) = page(activity, 0).childFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.choose_photo)?.isShown == true }
        val overview = page(controller.get(), 0)
        menu(overview, R.id.menu_edit)
        views(row(overview, "Ada Brandt")).first { it is FloatingActionButton && it.isShown }.performClick()
        waitUntil { sheetShown(controller.get()) }
        // recreate destroys the activity and restores it from saved instance state, so the sheet
        // can only reappear through that restored state.
        controller.recreate()
        waitUntil { sheetShown(controller.get()) }
    }

    @Test
    fun `a field's SMS and map buttons hand intents to the platform, a related record opens and a long press copies a value`() {
        // Sets sms_number on record 1 before the screen opens, so the SMS row has a value to send
        // to.
        standInCall(standIn, "objects", "PUT", """{"objectID": "0", "id": "1", "sms_number": "+15550100111"}""")
        val quickView = openQuickView("0", QuickViewMode.Show("1"))
        val overview = page(quickView, 0)
        row(overview, "SMS Number").findViewById<View>(R.id.btn_sms).performClick()
        // nextStarted polls, because the intent may be started after work posted by the click.
        val sms = nextStarted(quickView)
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto", sms.data!!.scheme)
        // Only the digits are compared, so a plus sign or separators in the URI do not matter:
        // "+15550100111" becomes "15550100111".
        assertEquals("15550100111", sms.data!!.schemeSpecificPart.filter(Char::isDigit))

        val details = tab(quickView, 1)
        row(details, "City").findViewById<View>(R.id.btn_address).performClick()
        val map = nextStarted(quickView)
        assertEquals(Intent.ACTION_VIEW, map.action)
        // The map intent asks for a geo query on the City value, "Portland".
        assertEquals("geo:0,0?q=Portland", map.data.toString())

        // The value field copies on a long press, read here back from the system ClipboardManager.
        longPress(row(details, "City").findViewById(R.id.value_et))
        val clipboard = quickView.getSystemService(ClipboardManager::class.java)
        assertEquals("Portland", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // A related record opens from its field; the owner, a user, offers no tap.
        waitUntil { "Mara Quill" in texts(row(overview, "Owner")) && "Northwind Outfitters" in texts(row(details, "Company")) }
        // No shown view in the Owner row has a click listener, so the owner cannot be opened the
        // way Company is below.
        assertTrue(views(row(overview, "Owner")).none { it.hasOnClickListeners() && it.isShown })
        openRow(row(details, "Company"))
        val company = nextStarted(quickView)
        assertEquals(QuickViewActivity::class.java.name, company.component!!.className)
        // Building QuickViewActivity from the started intent shows that the intent alone opens the
        // related record.
        val opened = Robolectric.buildActivity(QuickViewActivity::class.java, company).setup().get()
        waitUntil { "Northwind Outfitters" in texts(page(opened, 0).requireView()) }
    }

    @Test
    fun `a company's Contacts widget links a contact picked from the others and unlinks it with the worker`() {
        val quickView = openQuickView("150", QuickViewMode.Show("1"))
        // anyClickable lets the Contacts preview row be tapped through any view with a listener
        // when it has no touch overlay.
        clickRow(moreTab<Fragment>(quickView).requireView(), "Contacts", anyClickable = true)
        val widget = moreTab<WidgetFragment>(quickView)
        waitUntil { texts(widget.requireView()).containsAll(listOf("Ada Brandt", "Chiara Dunmore")) }
        widget.requireView().findViewById<View>(R.id.widget_fab).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(quickView).nextStartedActivityForResult
        // The real dropdown is built here instead of a crafted reply, so the offered list comes
        // from the server and can be checked.
        val dropdown = Robolectric.buildActivity(DropdownListActivity::class.java, started.intent).setup().get()
        val list = dropdown.findViewById<RecyclerView>(R.id.dropdown_rv)
        waitUntil { "Dev Okafor" in texts(list) }
        // Only contacts of other companies are offered.
        assertFalse("Ada Brandt" in texts(list))
        clickRow(list, "Dev Okafor", anyClickable = true)
        // A single tap on a row finishes the dropdown with its result; no confirm menu is needed.
        waitUntil { dropdown.isFinishing }
        shadowOf(quickView).receiveResult(started.intent, shadowOf(dropdown).resultCode, shadowOf(dropdown).resultIntent)
        waitUntil { "Dev Okafor" in texts(widget.requireView()) }
        // The picked contact, record 4 of collection "0", now names record "1", the one on screen,
        // in its company field.
        assertEquals("1", standInObject("0", "4")["company"].asString)

        val rv = widget.requireView().findViewById<RecyclerView>(R.id.widget_rv)
        val dev = (0 until rv.childCount).map { rv.getChildAt(it) }.first { "Dev Okafor" in texts(it) }
        // A long press on the row's overlay enters multi-select, which shows the toolbar holding
        // the remove item.
        dev.findViewById<View>(R.id.touch_overlay).performLongClick()
        toolbarMenu(widget.requireView().findViewById<View>(R.id.multi_select_toolbar).findViewById(R.id.inner_toolbar), R.id.menu_objects_remove)
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The row leaves the list as soon as the dialog is confirmed, before the server changes,
        // which is why the server check below uses settle.
        waitUntil { "Dev Okafor" !in texts(widget.requireView()) }
        // A single removal waits a few seconds for an undo before the worker clears the link.
        settle { standInObject("0", "4")["company"].asString == "0" }
    }

    @Test
    fun `the sequences editor adds a sequence picked from the dropdown and removes one through objects subscribe`() {
        standInCall(standIn, "objects", "PUT", """{"objectID": "0", "id": "1", "updateSequence": "*/*1*/*"}""")
        val quickView = openQuickView("0", QuickViewMode.Show("1"))
        val overview = page(quickView, 0)
        fun editSequences(actionId: Int, name: String) {
            // Waits for the field rows so the FAB and its sheet belong to a loaded page.
            row(overview, "Email")
            overview.requireView().findViewById<View>(R.id.fields_fab).performClick()
            var sheet: Fragment? = null
            // The sheet is looked up by its tag and used only once its view exists.
            waitUntil { overview.childFragmentManager.findFragmentByTag("Jalrodex:ACTION_BOTTOM_SHEET")?.takeIf { it.view != null }?.also { sheet = it } != null }
            clickRow(sheet!!.requireView(), quickView.getString(R.string.action_content_update_sequences), anyClickable = true)
            val started = shadowOf(quickView).nextStartedActivityForResult
            val editor = Robolectric.buildActivity(SubscriptionEditorActivity::class.java, started.intent).setup().get()
            waitUntil { editor.findViewById<View>(R.id.action_touch_overlay) != null }
            // The action overlay opens the add or remove choice; the selection overlay that
            // follows starts the dropdown.
            editor.findViewById<View>(R.id.action_touch_overlay).performClick()
            waitUntil { editor.findViewById<View>(actionId)?.isShown == true }
            editor.findViewById<View>(actionId).performClick()
            waitUntil { editor.findViewById<View>(R.id.selection_touch_overlay)?.isShown == true }
            editor.findViewById<View>(R.id.selection_touch_overlay).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val picker = shadowOf(editor).nextStartedActivityForResult
            // The real dropdown is built so the sequence names shown come from the server.
            val dropdown = Robolectric.buildActivity(DropdownListActivity::class.java, picker.intent).setup().get()
            val list = dropdown.findViewById<RecyclerView>(R.id.dropdown_rv)
            waitUntil { texts(list).containsAll(listOf("Onboarding emails", "Win-back")) }
            clickRow(list, name, anyClickable = true)
            // This dropdown is multi-select, so the pick takes effect only through its confirm
            // menu item.
            toolbarMenu(dropdown.findViewById<View>(R.id.multi_select_toolbar).findViewById(R.id.inner_toolbar), R.id.menu_confirm)
            waitUntil { dropdown.isFinishing }
            shadowOf(editor).receiveResult(picker.intent, shadowOf(dropdown).resultCode, shadowOf(dropdown).resultIntent)
            waitUntil { name in texts(editor.window.decorView) }
            toolbarMenu(editor.findViewById(R.id.subscription_editor_toolbar), R.id.menu_confirm)
            waitUntil { editor.isFinishing }
            // The editor finishes with RESULT_OK; the assertions after each call read the server
            // once, with no polling.
            assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        }
        editSequences(R.id.action_add, "Win-back")
        assertEquals("*/*1*/*2*/*", standInObject("0", "1")["updateSequence"].asString)
        editSequences(R.id.action_remove, "Onboarding emails")
        assertEquals("*/*2*/*", standInObject("0", "1")["updateSequence"].asString)
    }

    // --- helpers (the shared ones in QuickViewJobKit) ---

    /** Holds a finger on view past the long-press time, as LongClickEditText's gesture detector reads it. */
    private fun longPress(view: View) {
        // Both events share one down time as one gesture must. idleFor advances the paused main
        // looper past the long-press timeout plus 500 ms, so the detector's pending long-press
        // callback fires before the finger lifts.
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500L))
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The next activity the screen started, once it has started one. */
    private fun nextStarted(activity: Activity): Intent {
        var next: Intent? = null
        // Keeps polling while nothing has been started, then keeps the intent it popped.
        waitUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /**
     * Binds the shared record lookup to this test's rule.
     */
    private fun standInObject(collectionId: String, id: String) = standInObject(standIn, collectionId, id)
}
