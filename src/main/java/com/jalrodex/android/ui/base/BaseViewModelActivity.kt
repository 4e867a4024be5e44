/*
 * Base activity that owns a view model and subscribes to its base and platform event streams right
 * after creation. Each handler unwraps a SingleEvent and does nothing when the event or its
 * content is null. Platform events open external apps through PlatformHelper. Base events show a
 * dialog, switch to the landing or lockout screen, or close the screen. Fragments forward their
 * events to these same public handlers.
 */
package com.jalrodex.android.ui.base

import android.os.Bundle
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.ui.landing.LandingActivity
import com.jalrodex.android.ui.lockout.LockoutActivity
import com.jalrodex.android.utils.observe
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseViewModelActivity<VM : BaseViewModel>(
    clazz: KClass<VM>
) : BaseActivity() {

    protected val viewModel: VM by viewModel(clazz = clazz)

    /**
     * Lazy, so the helper is built only when the first platform event is handled.
     */
    private val platformHelper: PlatformHelper by lazy {
        PlatformHelper()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate so the activity is set up before events are delivered.
        initSubscriptions()
    }

    open fun initSubscriptions() {
        observe(viewModel.baseEvents, ::handleBaseEvents)
        observe(viewModel.platformEvents, ::handlePlatformEvents)
    }

    fun handlePlatformEvents(platformEvent: SingleEvent<PlatformEvent>?) {
        platformEvent?.getContentIfNotHandled()?.let { event ->
            when (event) {
                is PlatformEvent.ShowMessagingApp -> {
                    platformHelper.sendSMS(this, event.phoneNumbers)
                }
                is PlatformEvent.ShowEmailApp -> {
                    platformHelper.sendEmail(this, event.emails)
                }
                is PlatformEvent.ShowPhoneApp -> {
                    platformHelper.dialPhoneNumber(this, event.phoneNumber)
                }
                is PlatformEvent.ShowMapsApp -> {
                    platformHelper.viewOnMap(this, event.address)
                }
            }
        }
    }

    fun handleBaseEvents(event: SingleEvent<BaseEvent>?) {
        event?.getContentIfNotHandled()?.let { baseEvent ->
            when (baseEvent) {
                is BaseEvent.MessageDialog -> {
                    displayAlertDialog(baseEvent.dialog)
                }
                is BaseEvent.ShowLoginScreen -> {
                    // Finishing after the launch removes this screen from the back stack.
                    LandingActivity.launchActivity(this@BaseViewModelActivity)
                    this@BaseViewModelActivity.finish()
                }
                is BaseEvent.AccountExpired -> {
                    // The account code is passed on to the lockout screen.
                    LockoutActivity.launchActivity(this@BaseViewModelActivity, baseEvent.code)
                    this@BaseViewModelActivity.finish()
                }
                // Matched by equality rather than by type, so this is a single object; it only
                // finishes the activity.
                BaseEvent.CloseScreen -> {
                    this@BaseViewModelActivity.finish()
                }
            }
        }
    }
}
