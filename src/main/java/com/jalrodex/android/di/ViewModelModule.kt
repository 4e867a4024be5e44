/*
 * Registers with Koin how the app's view models and UI mappers are built. Entries declared with
 * viewModel give one instance per ViewModelStoreOwner, tied to that owner's lifecycle. Entries
 * declared with single give one lazily created instance that every view model and mapper asking
 * for it shares. Each get() resolves a constructor argument by its parameter type when the
 * instance is first requested, so nothing here is built until a screen asks for its view model.
 * Interactors, use cases, preferences and Context are not defined in this module, so Koin must
 * find them in other modules loaded into the same application.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.about.AboutViewModel
import com.jalrodex.android.ui.actions.ActionsUIMapper
import com.jalrodex.android.ui.actions.ActionsViewModel
import com.jalrodex.android.ui.assign.AssignTaskUIMapper
import com.jalrodex.android.ui.assign.AssignTaskViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.PagingUIMapper
import com.jalrodex.android.ui.base.fields.FieldsUIMapper
import com.jalrodex.android.ui.datetime.DateTimePickerMapper
import com.jalrodex.android.ui.datetime.DateTimePickerViewModel
import com.jalrodex.android.ui.dropdownlist.DropdownListUIMapper
import com.jalrodex.android.ui.dropdownlist.DropdownListViewModel
import com.jalrodex.android.ui.editfields.EditFieldsUIMapper
import com.jalrodex.android.ui.editfields.EditFieldsViewModel
import com.jalrodex.android.ui.editnav.EditNavUIMapper
import com.jalrodex.android.ui.editnav.EditNavViewModel
import com.jalrodex.android.ui.fieldpicker.FieldPickerUIMapper
import com.jalrodex.android.ui.fieldpicker.FieldPickerViewModel
import com.jalrodex.android.ui.helpcenter.support.SupportCenterViewModel
import com.jalrodex.android.ui.home.calllogger.CallLoggerViewModel
import com.jalrodex.android.ui.home.changefield.ChangeFieldUIMapper
import com.jalrodex.android.ui.home.changefield.ChangeFieldViewModel
import com.jalrodex.android.ui.home.colorfieldselector.ColorFieldSelectorViewModel
import com.jalrodex.android.ui.home.more.MoreUIMapper
import com.jalrodex.android.ui.home.more.MoreViewModel
import com.jalrodex.android.ui.home.objectlist.ObjectListUIMapper
import com.jalrodex.android.ui.home.objectlist.ObjectListViewModel
import com.jalrodex.android.ui.home.sortfieldselector.SortFieldSelectorViewModel
import com.jalrodex.android.ui.home.tabhost.HomeUIMapper
import com.jalrodex.android.ui.home.tabhost.HomeViewModel
import com.jalrodex.android.ui.home.taskcollection.TasksUIMapper
import com.jalrodex.android.ui.home.taskcollection.TasksViewModel
import com.jalrodex.android.ui.home.today.TodayUIMapper
import com.jalrodex.android.ui.home.today.TodayViewModel
import com.jalrodex.android.ui.landing.LandingViewModel
import com.jalrodex.android.ui.landing.login.LoginViewModel
import com.jalrodex.android.ui.landing.resetpassword.ResetPasswordViewModel
import com.jalrodex.android.ui.landing.setpassword.SetPasswordViewModel
import com.jalrodex.android.ui.list.ListUIMapper
import com.jalrodex.android.ui.list.ListViewModel
import com.jalrodex.android.ui.lockout.LockoutViewModel
import com.jalrodex.android.ui.quickview.QuickViewFragmentViewModel
import com.jalrodex.android.ui.quickview.QuickViewViewModel
import com.jalrodex.android.ui.quickview.fieldlist.FieldListUIMapper
import com.jalrodex.android.ui.quickview.fieldlist.FieldListViewModel
import com.jalrodex.android.ui.quickview.widgets.previews.WidgetPreviewsUIMapper
import com.jalrodex.android.ui.quickview.widgets.previews.WidgetPreviewsViewModel
import com.jalrodex.android.ui.quickview.widgets.widget.WidgetUIMapper
import com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel
import com.jalrodex.android.ui.settings.SettingsViewModel
import com.jalrodex.android.ui.settings.calllogging.CallLogSettingViewModel
import com.jalrodex.android.ui.subscriptioneditor.SubscriptionEditorViewModel
import com.jalrodex.android.ui.tasks.createtask.CreateTaskViewModel
import com.jalrodex.android.ui.tasks.createtask.create.CreateTaskFragmentViewModel
import com.jalrodex.android.ui.tasks.createtask.create.CreateTaskUIMapper
import com.jalrodex.android.ui.tasks.createtask.newtask.NewTaskViewModel
import com.jalrodex.android.ui.tasks.taskdialog.AddTaskViewModel
import com.jalrodex.android.ui.tasks.taskeditor.TaskEditorViewModel
import com.jalrodex.android.ui.tasks.taskeditor.commentstab.TaskCommentsTabUIMapper
import com.jalrodex.android.ui.tasks.taskeditor.detailstab.TaskDetailsTabUIMapper
import com.jalrodex.android.ui.tasks.taskeditor.detailstab.TaskDetailsTabViewModel
import com.jalrodex.android.ui.tasks.taskeditor.outcome.TaskOutcomeViewModel
import com.jalrodex.android.ui.texteditor.TextEditorUIMapper
import com.jalrodex.android.ui.texteditor.TextEditorViewModel
import com.jalrodex.android.ui.theme.ThemeSwitcherViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The module has to be passed to startKoin together with the modules that supply interactors and
 * use cases. Order inside this block does not matter, because every get() runs when an instance is
 * requested, not when the module is declared. A type that no loaded module defines makes get()
 * throw at that moment.
 */
val viewModelModule = module {
    viewModel {
        // The argument names only label constructor parameters, and get() chooses an instance by
        // each parameter's declared type. Renaming an argument changes nothing. Two parameters of
        // the same type receive the same definition.
        ActionsViewModel(
            actionsUIMapper = get(),
            objectListInteractor = get(),
            updateRecordDataInteractor = get(),
            authInteractor = get(),
            userInteractor = get(),
            changeFieldInteractor = get(),
            callLoggingSettingsInteractor = get(),
        )
    }

    viewModel {
        // PagingUIMapper is itself built on the objectListUIMapper singleton. As a result, this
        // view model reaches the same ObjectListUIMapper instance both directly and through the
        // paging mapper.
        ObjectListViewModel(
            objectListUIMapper = get(),
            pagingUIMapper = get(),
            tasksInteractor = get(),
            quickViewInteractor = get(),
            fieldInteractor = get(),
            changeFieldInteractor = get(),
            dateTimePickerMapper = get(),
            getCompanyNameUseCase = get(),
            listViewInteractor = get(),
        )
    }

    viewModel {
        FieldListViewModel(
            fieldListUIMapper = get(),
            quickViewInteractor = get(),
            fieldInteractor = get(),
            callLoggingSettingsInteractor = get(),
            listViewInteractor = get(),
            updateRecordDataInteractor = get(),
        )
    }

    viewModel {
        // fieldListViewModel is produced by the FieldListViewModel definition above, which
        // resolves its own mapper and interactors the same way. quickViewArgs is looked up by type
        // like every other argument, so its type has to be resolvable when the quick view screen
        // first requests this view model, or creation throws.
        QuickViewViewModel(
            fieldInteractor = get(),
            updateRecordDataInteractor = get(),
            tasksInteractor = get(),
            quickFetchInteractor = get(),
            changeFieldInteractor = get(),
            changeFieldUIMapper = get(),
            colorSelectorAdapterMapper = get(),
            sortFieldSelectorAdapterMapper = get(),
            taskConfigInteractor = get(),
            dateTimePickerMapper = get(),
            quickViewInteractor = get(),
            fieldListUIMapper = get(),
            fieldListViewModel = get(),
            quickViewArgs = get(),
            callLoggingSettingsInteractor = get(),
        )
    }

    viewModel {
        QuickViewFragmentViewModel(
            fieldInteractor = get(),
        )
    }

    viewModel {
        LandingViewModel(
            preferencesManager = get(),
            resetInteractor = get(),
            getAccountsUseCase = get(),
            tenantSettingsManager = get(),
        )
    }

    viewModel {
        // homeUIMapper wraps the MoreUIMapper singleton that MoreViewModel also receives. Any
        // state or behaviour change in MoreUIMapper therefore reaches both the tab host and the
        // More screen.
        HomeViewModel(
            loginPreferences = get(),
            pushNotificationPreferences = get(),
            logoutUseCase = get(),
            clearColorFieldsUseCase = get(),
            homeUIMapper = get(),
            tenantSettingsManager = get(),
            clearSortFieldOrderUseCase = get(),
            logYahooPushTokenUseCase = get(),
            terminateCurrentPushSessionUseCase = get(),
            yahooSettingsInteractor = get(),
            metaInteractor = get(),
            permissionsInteractor = get(),
            pagesProvider = get(),
            inboxUnreadCountInteractor = get(),
            inboxHybridInformer = get(),
        )
    }

    viewModel {
        LockoutViewModel(
            sessionConfigInteractor = get(),
            preferencesManager = get(),
        )
    }

    viewModel {
        LoginViewModel(
            preferencesManager = get(),
            loginInteractor = get(),
            tenantSettingsManager = get(),
            validateTenant = get(),
        )
    }

    viewModel {
        MoreViewModel(
            moreUIMapper = get(),
        )
    }

    viewModel {
        ResetPasswordViewModel(
            requestManager = get(),
            resetInteractor = get(),
        )
    }

    viewModel {
        SetPasswordViewModel(
            requestManager = get(),
            resetInteractor = get(),
        )
    }

    viewModel {
        // Several collaborators repeat those of HomeViewModel, including metaInteractor,
        // permissionsInteractor, pagesProvider, inboxUnreadCountInteractor and
        // inboxHybridInformer. Whether both view models share one instance depends on whether
        // those definitions are single or factory.
        TasksViewModel(
            tasksUIMapper = get(),
            tasksInteractor = get(),
            remindedTasksUseCase = get(),
            taskConfigInteractor = get(),
            assignTaskInteractor = get(),
            dueDateConfigInteractor = get(),
            preferencesManager = get(),
            yahooSettingsInteractor = get(),
            metaInteractor = get(),
            inboxHybridInformer = get(),
            permissionsInteractor = get(),
            pagesProvider = get(),
            inboxUnreadCountInteractor = get(),
        )
    }

    viewModel {
        // Receives the same ChangeFieldUIMapper singleton as SubscriptionEditorViewModel and
        // QuickViewViewModel.
        ChangeFieldViewModel(
            changeFieldInteractor = get(),
            getCurrentCurrencyUseCase = get(),
            objectUpgradeUseCase = get(),
            changeFieldUIMapper = get(),
            aiPowerScoreInteractor = get(),
            fieldValueInteractor = get(),
        )
    }

    viewModel {
        SubscriptionEditorViewModel(
            changeFieldInteractor = get(),
            changeFieldUIMapper = get(),
            objectUpgradeUseCase = get(),
            getCurrentCurrencyUseCase = get(),
            getModifiedFrequencyUnitUseCase = get(),
            dateTimePickerMapper = get(),
            aiPowerScoreInteractor = get(),
            fieldValueInteractor = get(),
        )
    }

    viewModel {
        DropdownListViewModel(
            dropdownListUIMapper = get(),
        )
    }

    viewModel {
        // callLog is resolved by its parameter type like every other argument.
        CallLoggerViewModel(
            callLog = get(),
            callLoggingSettingsInteractor = get(),
        )
    }

    viewModel {
        ColorFieldSelectorViewModel(
            getColorFieldsUseCase = get(),
            saveColorFieldSortOrderUseCase = get(),
            colorSelectorAdapterMapper = get(),
        )
    }

    viewModel {
        SortFieldSelectorViewModel(
            getFieldInfoUseCase = get(),
            getSortFieldsUseCase = get(),
            saveSortFieldOrderUseCase = get(),
            sortFieldSelectorAdapterMapper = get(),
        )
    }

    viewModel {
        WidgetPreviewsViewModel(
            widgetPreviewsUIMapper = get(),
            configuredWidgetInteractor = get(),
            widgetInteractor = get(),
        )
    }

    viewModel {
        // DateTimePickerMapper is a single, so this picker shares one mapper instance with
        // ObjectListViewModel, QuickViewViewModel and SubscriptionEditorViewModel.
        DateTimePickerViewModel(
            dateTimePickerMapper = get(),
            saveCalendarSettingsUseCase = get(),
        )
    }

    viewModel {
        WidgetViewModel(
            widgetUIMapper = get(),
            widgetInteractor = get(),
        )
    }

    viewModel {
        TextEditorViewModel(
            textEditorUIMapper = get(),
        )
    }

    viewModel {
        TaskEditorViewModel(
            dueDateConfigInteractor = get(),
        )
    }

    viewModel {
        // Takes mappers for the details, comments and outcome tabs. TaskOutcomeViewModel below
        // also takes taskDetailsTabUIMapper, so both use the same TaskDetailsTabUIMapper
        // singleton.
        TaskDetailsTabViewModel(
            taskDetailsTabUIMapper = get(),
            taskCommentsTabUIMapper = get(),
            taskOutcomeUIMapper = get(),
            taskEditorInteractor = get(),
            remindedTasksUseCase = get(),
            taskConfigInteractor = get(),
        )
    }

    viewModel {
        AssignTaskViewModel(
            assignTaskUIMapper = get(),
            assignTaskInteractor = get(),
        )
    }

    viewModel {
        // getUserId is resolved by type like the interactors. createTaskUIMapper is the singleton
        // also given to CreateTaskFragmentViewModel and CreateTaskViewModel.
        AddTaskViewModel(
            metaInteractor = get(),
            getCurrentAddTaskTypeInteractor = get(),
            isTaskReminderEnabledInteractor = get(),
            getTaskReminderTimeInteractor = get(),
            createTaskInteractor = get(),
            getUserId = get(),
            createTaskUIMapper = get(),
        )
    }

    viewModel {
        ListViewModel(
            listUIMapper = get(),
            listInteractor = get(),
        )
    }

    viewModel {
        NewTaskViewModel(
            getCurrentAddTaskTypeInteractor = get(),
            saveNewTaskTypeInteractor = get(),
            tasksInteractor = get(),
            createTaskInteractor = get(),
        )
    }

    viewModel {
        CreateTaskFragmentViewModel(
            getCurrentAddTaskTypeInteractor = get(),
            createTaskUIMapper = get(),
        )
    }

    viewModel {
        CreateTaskViewModel(
            createTaskUIMapper = get(),
            taskConfigInteractor = get(),
        )
    }

    viewModel {
        TaskOutcomeViewModel(
            taskOutcomeUIMapper = get(),
            taskEditorInteractor = get(),
            taskDetailsTabUIMapper = get(),
        )
    }

    viewModel {
        EditFieldsViewModel(
            editFieldsUIMapper = get(),
        )
    }

    viewModel {
        FieldPickerViewModel(
            fieldPickerUIMapper = get(),
        )
    }

    viewModel {
        // AboutViewModel and SettingsViewModel are built from nothing but infoInteractor.
        AboutViewModel(
            infoInteractor = get(),
        )
    }

    // Settings
    viewModel {
        SettingsViewModel(
            infoInteractor = get(),
        )
    }

    // EditNav
    viewModel {
        EditNavViewModel(
            editNavUIMapper = get(),
            editNavInteractor = get(),
        )
    }

    // Theme
    viewModel {
        ThemeSwitcherViewModel(
            themeManager = get(),
        )
    }

    // Today
    viewModel {
        TodayViewModel(
            todayUIMapper = get(),
            todayInteractor = get(),
        )
    }

    // Call logging
    viewModel {
        // callLoggingSettingsInteractor is also requested by ActionsViewModel, FieldListViewModel,
        // QuickViewViewModel, CallLoggerViewModel and MoreUIMapper, so all of them see the same
        // definition.
        CallLogSettingViewModel(
            callLoggingSettingsInteractor = get(),
        )
    }

    viewModel {
        SupportCenterViewModel(
            articlesUseCase = get(),
            userInteractor = get(),
        )
    }

    // The mapper definitions start here. A single lives as long as the Koin application and is
    // created on first request, so anything a mapper keeps in its fields is shared across screens.
    // The objectListUIMapper arguments of ObjectListViewModel, PagingUIMapper, TasksUIMapper,
    // FieldListUIMapper and ActionsUIMapper all resolve to this one instance.
    single {
        ObjectListUIMapper(
            getCompanyNameUseCase = get(),
            fieldInteractor = get(),
            getCurrentCurrencyUseCase = get(),
            getModifiedFrequencyUnitUseCase = get(),
        )
    }

    single {
        // Each of these singletons keeps the Context it receives for as long as Koin runs. The
        // same holds for DateTimePickerMapper, DropdownListUIMapper, AssignTaskUIMapper,
        // TasksUIMapper and ChangeFieldUIMapper.
        FieldsUIMapper(
            context = get(),
        )
    }

    single {
        // Resolving HomeUIMapper first builds MoreUIMapper if it does not exist yet, and that in
        // turn needs callLoggingSettingsInteractor. A mapper that depended back on one of its own
        // dependents would recurse during resolution, and no chain in this module does.
        HomeUIMapper(
            moreUIMapper = get(),
        )
    }

    single {
        MoreUIMapper(
            callLoggingSettingsInteractor = get(),
        )
    }

    single {
        // PagingUIMapper joins the shared ObjectListUIMapper with getCurrentCurrencyUseCase.
        // ObjectListUIMapper also takes that use case.
        PagingUIMapper(
            objectListUIMapper = get(),
            getCurrentCurrencyUseCase = get(),
        )
    }

    single {
        TasksUIMapper(
            context = get(),
            objectListUIMapper = get(),
            getByIDInteractor = get(),
        )
    }

    single {
        FieldListUIMapper(
            objectListUIMapper = get(),
            getSupportedObjectsWithAttachmentsSupportUseCase = get(),
            objectUpgradeUseCase = get(),
            permissionsInteractor = get(),
        )
    }

    single {
        ActionsUIMapper(
            objectListUIMapper = get(),
            getSupportedObjectsWithAttachmentsSupportUseCase = get(),
        )
    }

    single {
        DateTimePickerMapper(
            context = get(),
        )
    }

    single {
        DropdownListUIMapper(
            context = get(),
        )
    }

    single {
        // Mappers with no-argument constructors are still declared as single, so each of them has
        // exactly one instance.
        WidgetPreviewsUIMapper()
    }

    single {
        WidgetUIMapper()
    }

    single {
        TextEditorUIMapper()
    }

    single {
        // fieldUIMapper and widgetUIMapper are matched by the constructor's parameter types, not
        // by these names.
        MetaUIMapper(
            fieldUIMapper = get(),
            widgetUIMapper = get(),
        )
    }

    single {
        // One instance serves both TaskDetailsTabViewModel and TaskOutcomeViewModel. It holds
        // getCurrentAddTaskTypeInteractor, which AddTaskViewModel, NewTaskViewModel and
        // CreateTaskFragmentViewModel also receive.
        TaskDetailsTabUIMapper(
            getCurrentAddTaskTypeInteractor = get(),
        )
    }

    single {
        TaskCommentsTabUIMapper()
    }

    single {
        AssignTaskUIMapper(
            context = get(),
        )
    }

    single {
        ListUIMapper()
    }

    single {
        // Shared by AddTaskViewModel, CreateTaskFragmentViewModel and CreateTaskViewModel.
        CreateTaskUIMapper(
            getSupportedObjectsWithAttachmentsSupportUseCase = get(),
        )
    }

    single {
        EditFieldsUIMapper()
    }

    single {
        // getSupportedObjectsWithAttachmentsSupportUseCase is also given to FieldListUIMapper,
        // ActionsUIMapper and CreateTaskUIMapper, so all four mappers use the same definition.
        FieldPickerUIMapper(
            getSupportedObjectsWithAttachmentsSupportUseCase = get(),
            permissionsInteractor = get(),
        )
    }

    single {
        EditNavUIMapper()
    }

    single {
        // The single instance injected into QuickViewViewModel, ChangeFieldViewModel and
        // SubscriptionEditorViewModel.
        ChangeFieldUIMapper(
            context = get(),
        )
    }

    single {
        // Consumed only by TodayViewModel in this module.
        TodayUIMapper()
    }
}
