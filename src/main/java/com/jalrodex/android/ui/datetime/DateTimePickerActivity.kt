/*
 * Full-screen picker for a date, a time and a timezone that returns the chosen ZonedDateTime to
 * the caller under a key the caller chooses. getIntent writes the extras; onCreate reads them and
 * passes them to the view model. The view model drives the screen through two observed streams:
 * uiState sets the labels and, on InitCalendar, builds the toolbar, the pager and the header
 * listeners; uiUpdates sends one-off pager moves and the finish result. initViews must run before
 * navigatePager, because navigatePager reads the lateinit adapter.
 */
package com.jalrodex.android.ui.datetime

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.viewpager2.widget.ViewPager2
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelActivity
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.datetime.model.DateTimePickerLabels
import com.jalrodex.android.ui.datetime.model.DateTimePickerMode
import com.jalrodex.android.ui.datetime.model.DateTimePickerUIModel
import com.jalrodex.android.ui.datetime.model.DateTimePickerUIUpdates
import com.jalrodex.android.utils.applyIconTint
import com.jalrodex.android.utils.observe
import com.selderen.dev.androidutils.ext.toggleVisibility
import java.time.ZonedDateTime

/**
 * getIntent writes all five keys; onCreate, initViews and sendResult read them back and throw if a
 * required one is absent.
 */
private const val INTENT_COLLECTION_ID = "Jalrodex:COLLECTION_ID"
private const val INTENT_PICKER_MODE = "Jalrodex:PICKER_MODE"
private const val INTENT_EXTRA_TIME = "Jalrodex:EXTRA_TIME"
private const val INTENT_RESPONSE_KEY = "Jalrodex:RESPONSE_KEY"
private const val INTENT_TOOLBAR_TITLE = "Jalrodex:TOOLBAR_TITLE"

class DateTimePickerActivity : BaseViewModelActivity<DateTimePickerViewModel>(DateTimePickerViewModel::class) {
  /**
   * Created in initViews when the InitCalendar state arrives; navigatePager uses its views array
   * to turn a destination into a page index.
   */
  private lateinit var adapter: DateTimePickerAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_date_time_picker)
    val collectionId = intent.extras?.getString(INTENT_COLLECTION_ID)
      ?: throw NullPointerException("$INTENT_COLLECTION_ID missing from Intent")
    // getInt never returns null, so the extra's presence is checked first
    val pickerMode = intent.extras?.takeIf { intent.hasExtra(INTENT_PICKER_MODE) }?.getInt(INTENT_PICKER_MODE)
      ?: throw NullPointerException("$INTENT_PICKER_MODE missing from Intent")
    // The start time is read as nullable, although getIntent always writes one and defaults it to
    // the current time.
    viewModel.initialize(
      this@DateTimePickerActivity,
      collectionId,
      pickerMode,
      intent.getSerializableExtra(INTENT_EXTRA_TIME) as ZonedDateTime?
    )
  }

  override fun finish() {
    super.finish()
    // Called after super.finish so that every way of closing (navigation, clear, confirmed result)
    // plays the same exit transition.
    overridePendingTransition(R.anim.activity_fade_in_instant, R.anim.view_slide_right_out)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // Confirm only asks the view model to submit; the result comes back later as a Finish
      // update, which handle turns into sendResult.
      R.id.menu_confirm -> viewModel.submitValue()
    }
    return super.onOptionsItemSelected(item)
  }

  //region initialize
  private fun handle(updates: SingleEvent<DateTimePickerUIUpdates>?) {
    // A null event or null content does nothing; only what getContentIfNotHandled returns is acted
    // on.
    updates?.getContentIfNotHandled()?.also {
      when (it) {
        is DateTimePickerUIUpdates.NavigatePager -> navigatePager(it.destination)
        is DateTimePickerUIUpdates.Finish -> sendResult(it.result)
      }
    }
  }

  override fun initSubscriptions() {
    super.initSubscriptions()
    observe(viewModel.uiState, ::render)
    observe(viewModel.uiUpdates, ::handle)
  }

  private fun initToolbar(@ColorInt color: Int) {
    findViewById<Toolbar>(R.id.date_time_toolbar).apply {
      inflateMenu(R.menu.menu_confirm)
      menu.applyIconTint(color)
      setTitleTextColor(color)
      // Menu clicks go through onOptionsItemSelected, so the toolbar's confirm item follows the
      // same path as an options-menu confirm.
      setOnMenuItemClickListener { onOptionsItemSelected(it) }
      // Navigation closes without calling setResult, unlike the clear button, which returns
      // RESULT_OK with a null time.
      setNavigationOnClickListener { finish() }
    }
  }

  private fun initViews(uiModel: DateTimePickerUIModel.InitCalendar) {
    initToolbar(uiModel.color)
    findViewById<TextView>(R.id.day_month_text)
      .apply { setOnClickListener { navigatePager(DateTimePickerDestinations.DAY_MONTH) } }
    findViewById<TextView>(R.id.year_text)
      .apply { setOnClickListener { navigatePager(DateTimePickerDestinations.YEAR) } }
    findViewById<TextView>(R.id.hour_text)
      .apply { setOnClickListener { navigatePager(DateTimePickerDestinations.TIME) } }
    findViewById<TextView>(R.id.minute_text)
      .apply { setOnClickListener { navigatePager(DateTimePickerDestinations.TIME) } }
    findViewById<TextView>(R.id.ampm_text)
      .apply { setOnClickListener { navigatePager(DateTimePickerDestinations.TIME) } }
    findViewById<LinearLayout>(R.id.timezone_container)
      .apply { setOnClickListener { navigatePager(DateTimePickerDestinations.TIMEZONE) } }
    findViewById<LinearLayout>(R.id.date_time_label_container)
      .setBackgroundColor(uiModel.color)

    // Pages exist only for visible pickers, and TIME never gets one. With date and timezone shown
    // the array is DAY_MONTH, YEAR, TIMEZONE at indexes 0, 1, 2; with only timezone it is just
    // TIMEZONE at 0.
    val labels = arrayListOf<DateTimePickerDestinations>()
    if (uiModel.showDatePicker) {
      labels.add(DateTimePickerDestinations.DAY_MONTH)
      labels.add(DateTimePickerDestinations.YEAR)
    }
    if (uiModel.showTimezonePicker)
      labels.add(DateTimePickerDestinations.TIMEZONE)
    adapter = DateTimePickerAdapter(this@DateTimePickerActivity, uiModel.color, labels.toTypedArray())
    findViewById<ViewPager2>(R.id.calendar_pager).apply {
      adapter = this@DateTimePickerActivity.adapter
      // Three is the largest number of pages the list can hold, so every page stays created while
      // the user moves between them.
      offscreenPageLimit = 3
      // Swiping is off, so pages change only through navigatePager.
      isUserInputEnabled = false
    }
    val dateContainer = findViewById<LinearLayout>(R.id.date_container)
      .apply { toggleVisibility(uiModel.showDatePicker) }
    findViewById<LinearLayout>(R.id.time_container)
      .apply { toggleVisibility(uiModel.showTimePicker) }
    findViewById<LinearLayout>(R.id.timezone_container)
      .apply { toggleVisibility(uiModel.showTimezonePicker) }

    when {
      // The first branch matching wins: date only opens DAY_MONTH with the date centred; timezone
      // only opens TIMEZONE with the zone centred; any other mix opens DAY_MONTH with date at the
      // start and zone at the end.
      !uiModel.showTimePicker && !uiModel.showTimezonePicker -> {
        navigatePager(DateTimePickerDestinations.DAY_MONTH)
        dateContainer.gravity = Gravity.CENTER
      }
      !uiModel.showDatePicker && !uiModel.showTimePicker -> {
        navigatePager(DateTimePickerDestinations.TIMEZONE)
        findViewById<TextView>(R.id.timezone_text).gravity = Gravity.CENTER
      }
      else -> {
        dateContainer.gravity = GravityCompat.START
        findViewById<TextView>(R.id.timezone_text).gravity = GravityCompat.END or Gravity.CENTER_VERTICAL
        navigatePager(DateTimePickerDestinations.DAY_MONTH)
      }
    }

    // The title is required but only read here, so a missing title throws when InitCalendar
    // arrives, not in onCreate.
    findViewById<Toolbar>(R.id.date_time_toolbar).title = intent.extras?.getCharSequence(INTENT_TOOLBAR_TITLE)
      ?: throw NullPointerException("$INTENT_TOOLBAR_TITLE missing from Intent")
    findViewById<TextView>(R.id.text_clear).apply {
      setTextColor(uiModel.color)
      // Clear sends a null time as a successful result, so the caller can tell a cleared value
      // from a cancelled screen.
      setOnClickListener { sendResult(null) }
    }
  }

  private fun navigatePager(dest: DateTimePickerDestinations) {
    // Exactly one destination is highlighted; TIME highlights hour, minute and am/pm together.
    findViewById<TextView>(R.id.day_month_text).isSelected = dest == DateTimePickerDestinations.DAY_MONTH
    findViewById<TextView>(R.id.year_text).isSelected = dest == DateTimePickerDestinations.YEAR
    findViewById<TextView>(R.id.hour_text).isSelected = dest == DateTimePickerDestinations.TIME
    findViewById<TextView>(R.id.minute_text).isSelected = dest == DateTimePickerDestinations.TIME
    findViewById<TextView>(R.id.ampm_text).isSelected = dest == DateTimePickerDestinations.TIME
    findViewById<TextView>(R.id.timezone_text).isSelected = dest == DateTimePickerDestinations.TIMEZONE
    if (dest == DateTimePickerDestinations.TIME) {
      // The time destination has no pager page; the view model handles it and gets the activity as
      // context.
      viewModel.onTimeClicked(this)
    } else {
      // Maps the destination to its position in the adapter's array, e.g. YEAR is page 1 when the
      // date picker is shown.
      findViewById<ViewPager2>(R.id.calendar_pager).setCurrentItem(adapter.views.indexOf(dest))
    }
  }
  //endregion

  //region render
  private fun render(state: DateTimePickerUIModel) {
    when (state) {
      is DateTimePickerUIModel.InitCalendar -> {
        // Views are built before the labels are written, so both happen once on the initial state.
        initViews(state)
        renderDateLabels(state.labels)
      }
      is DateTimePickerUIModel.DateSet -> renderDateLabels(state.labels)
      else -> {
        // Purposefully left blank.
      }
    }
  }

  private fun renderDateLabels(labels: DateTimePickerLabels) {
    findViewById<TextView>(R.id.day_month_text).text = labels.date.resolve(this)
    findViewById<TextView>(R.id.year_text).text = labels.year.resolve(this)
    findViewById<TextView>(R.id.hour_text).text = labels.hour.resolve(this)
    findViewById<TextView>(R.id.minute_text).text = labels.minute.resolve(this)
    findViewById<TextView>(R.id.ampm_text).text = labels.ampm.resolve(this)
    findViewById<TextView>(R.id.timezone_text).text = labels.zone.resolve(this)
  }
  //endregion

  //region handle buttons
  private fun sendResult(time: ZonedDateTime?) {
    val response = Intent()
    val responseKey = intent.extras?.getString(INTENT_RESPONSE_KEY)
      ?: throw NullPointerException("$INTENT_RESPONSE_KEY missing from Intent")
    // ZonedDateTime is Serializable, so it goes through the Serializable putExtra overload; a null
    // time stores a null extra under the key.
    response.putExtra(responseKey, time)
    setResult(Activity.RESULT_OK, response)
    finish()
  }
  //endregion

  companion object {
    /**
     * Builds the only Intent this activity reads. extraTime is the start value, which defaults to
     * now at the moment of the call.
     */
    fun getIntent(
      context: Context,
      responseKey: String,
      title: String,
      collectionId: String,
      @DateTimePickerMode pickerMode: Int,
      extraTime: ZonedDateTime = ZonedDateTime.now()
    ): Intent {
      return Intent(context, DateTimePickerActivity::class.java)
        .putExtra(INTENT_RESPONSE_KEY, responseKey)
        .putExtra(INTENT_TOOLBAR_TITLE, title)
        .putExtra(INTENT_COLLECTION_ID, collectionId)
        .putExtra(INTENT_PICKER_MODE, pickerMode)
        .putExtra(INTENT_EXTRA_TIME, extraTime)
    }
  }
}
