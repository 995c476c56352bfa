/*
 * Fills the AppGraph's tables while the graph is being constructed. Each single lambda is only
 * stored here; it runs at the first get of its type, and that one instance is then returned to
 * every caller. Each viewModel lambda runs again on every createViewModel call, with that
 * ViewModel's SavedStateHandle. Each worker lambda is stored under its class name. Because the
 * lambdas are only stored, the order of lines does not matter. A type that no line binds fails
 * with IllegalStateException only when something first asks for it. A single must not reach back
 * to its own type through get().
 */
package com.rennedex.works.drive

/**
 * What the object graph holds. Each part adds its classes here, one line each, in its own section:
 *   single { UserDataRepository(get()) }                  // one shared instance
 *   viewModel { handle -> DetailViewModel(get(), handle) } // a ViewModel, SavedStateHandle at hand
 *   worker { context, params -> FileUploadWorker(context, params, get()) }
 * `get()` takes its type from the constructor parameter it fills.
 */
internal fun AppGraph.registerBindings() {
    // shell
    single { com.belmevik.workslogin.LoginManager.getOrCreate(get()) }
    single { app.userdata.ShowOncePreferencesRepository(get()) }
    single { app.userdata.DevelopOptionPreferencesRepository(get()) }
    // The explicit type argument makes LogSink the key, so a parameter declared as LogSink
    // resolves here. Without it, the key would be the class that provide() is declared to return.
    single<app.inject.LogSink> { app.inject.InstanceProvider.provide() }
    // A ViewModel without a handle still receives the SavedStateHandle from the graph; its lambda
    // simply ignores it.
    viewModel { app.maintab.PinStartViewModel(get(), get()) }
    viewModel { com.rennedex.works.drive.audit.AuditViewModel(get()) }
    viewModel { app.notice.CommonNoticeViewModel(get(), get()) }
    viewModel { app.notice.ApkDownloadViewModel(get()) }
    viewModel { app.bottomtab.ShareBottomSheetViewModel(get(), get()) }
    viewModel { app.maintab.MainTabViewModel(get(), get(), get()) }
    viewModel { transfer.TransferViewModel(get(), get(), get(), get()) }
    // The handle goes in the eleventh constructor slot, after ten get() calls. Every other
    // argument is a get() typed by its parameter, so reordering the constructor means moving
    // handle here to match.
    viewModel { handle -> com.rennedex.works.drive.ui.file.picker.FilePickerViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), handle, get()) }
    viewModel { handle -> com.rennedex.works.drive.ui.share.manage.syvato.ManageSyvaToViewModel(get(), get(), get(), get(), get(), handle) }
    viewModel { handle -> share.member.gateway.GatewayMemberViewModel(get(), get(), get(), handle) }
    viewModel { transfer.NewFileViewModel(get(), get(), get(), get(), get(), get(), get()) }
    // The repository is fetched through its interface and cast back. This works because the
    // UserDataRepository binding in the db section returns the DefaultUserDataRepository single
    // itself.
    viewModel { handle -> ui.scheme.upload.SchemeUploadListViewModel(get(), handle, get<app.userdata.UserDataRepository>() as app.userdata.DefaultUserDataRepository, get(), get()) }
    // AuthClient is not bound in the graph, so each OnboardingViewModel gets a new one wrapping
    // the authApis of the shared ApiServices.
    viewModel { app.maintab.OnboardingViewModel(get(), com.rennedex.works.drive.mdm.api.AuthClient(get<api.wrappers.ApiServices>().authApis), get()) }
    // SplashViewModel takes ten graph values, then the auth API client from ApiServices, then a
    // new AppHistoryService built on its statistics API. Neither of the last two is a single.
    viewModel { com.rennedex.works.drive.ui.SplashViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get<api.wrappers.ApiServices>().authApiClient, api.wrappers.AppHistoryService(get<api.wrappers.ApiServices>().appStatisticsApi)) }

    // db
    single { provider.DatabaseModule.provideDriveDatabase(get()) }
    single { provider.DatabaseModule.provideInMemoryMemberDatabase(get()) }
    // Each DAO provider receives a database through get(), and which database follows from the
    // provider's parameter type. The DAO then becomes a single of its own type.
    single { provider.DaoProvider.provideMemberDao(get()) }
    single { provider.DaoProvider.provideMemberInfoDao(get()) }
    single { provider.DaoProvider.provideFileDao(get()) }
    single { provider.DaoProvider.provideTempFileDao(get()) }
    single { app.userdata.DefaultUserDataRepository(get(), get<api.wrappers.ApiServices>().userApiService) }
    // Binding the interface to get<DefaultUserDataRepository>() keeps one repository instance.
    // Asking for either type returns the same object, made once under the concrete class key and
    // cached again under the interface key.
    single<app.userdata.UserDataRepository> { get<app.userdata.DefaultUserDataRepository>() }
    single { app.userdata.SettingsPreferencesRepository(get()) }
    single { app.passwd.PasswordDataRepository(get(), com.belmevik.workslogin.LoginManager.getOrCreate(get())) }

    // net
    single { api.wrappers.createApiServices() }

    // login

    // uikit

    // browse
    single { api.wrappers.FileApiService(get<api.wrappers.ApiServices>().fileApi) }
    // Fields pulled inline from ApiServices are not graph entries, so only this constructor sees
    // them. The three get() calls before them resolve by parameter type.
    single { app.base.FileRepository(get(), get(), get(), get<api.wrappers.ApiServices>().syvaToApiService, get<api.wrappers.ApiServices>().solrezaDriveApiClient, get<api.wrappers.ApiServices>().quickAccessApiService) }
    single { app.drive.SolrezaDriveRepository(get(), get(), get(), get<api.wrappers.ApiServices>().solrezaDriveApiClient) }
    // RecentActionStore takes its DAO straight from the DriveDatabase single, so no
    // recentActionDao entry exists for others to get().
    single { app.base.RecentActionStore(get<com.rennedex.works.drive.database.DriveDatabase>().recentActionDao()) }
    viewModel { solreza.SolrezaRootViewModel(get(), get(), get()) }
    viewModel { handle -> app.drive.recent.RecentlyUsedViewModel(get(), get(), get(), handle) }
    single { sharedfolder.SharedFolderRepository(get(), get(), get<api.wrappers.ApiServices>().sharedFolderApiService) }
    single { app.drive.domain.CountWithFileIdUseCase(get(), get()) }
    single { app.drive.domain.GetMenuWithSelectedItemsUseCase(get(), get(), get(), get(), get()) }
    viewModel { handle -> app.drive.filelist.FilesViewModel(get(), get(), get(), get(), handle) }
    viewModel { handle -> app.drive.filelist.SelectionViewModel(get(), get(), handle) }
    viewModel { handle -> myscreen.MyScreenViewModel(get(), get(), get(), handle, get()) }
    viewModel { share.screen.ShareRootViewModel(get(), get(), get(), get()) }
    viewModel { app.drive.dropdown.FileTreeDropdownViewModel(get()) }
    viewModel { handle -> app.drive.share.ShareScreenViewModel(get(), get(), get(), get(), get(), get(), get(), handle) }

    // actions
    viewModel { drive.action.FileTaskViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    single { app.drive.domain.GetRootDataWithFileIdUseCase(get(), get(), get(), get()) }
    single { app.drive.domain.IsRootFolderDomainSupportDocEditorUseCase(get(), get(), get(), get(), get()) }
    viewModel { app.compose.MoreBottomSheetViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { handle -> com.rennedex.works.drive.ui.more.ShareLinkViewModel(get(), get(), handle) }

    // transfer
    single { transfer.TransferNotification(get()) }
    single { app.transfer.ConvertTransferFiles(get(), get(), get()) }
    single { app.transfer.TransferManagerFactory.createTransferManager(get(), get(), get(), get(), get(), get(), get(), get()) }
    // Workers are found by class name: when WorkManager asks for FileUploadWorker, the factory
    // runs this lambda with its context and parameters. A worker class with no line here yields
    // null, and WorkManager builds it itself.
    worker { c, p -> com.rennedex.works.drive.common.transfer.worker.FileUploadWorker(c, p, get(), get(), get(), get(), get(), get(), get()) }
    worker { c, p -> com.rennedex.works.drive.common.transfer.worker.FileDownloadWorker(c, p, get(), get(), get(), get(), get(), get()) }
    worker { c, p -> com.rennedex.works.drive.common.transfer.worker.OfflineDownloadWorker(c, p, get()) }
    viewModel { com.rennedex.works.drive.ui.common.PolicyViewModel(get()) }

    // viewer
    single { document.viewer.DocumentViewerFactory.createHelper(get(), get<api.wrappers.ApiServices>().commonApiClient, get<api.wrappers.ApiServices>().documentApiClient, get()) }
    viewModel { app.ui.webview.WebViewViewModel(get()) }
    viewModel { app.viewer.viewmodel.WatermarkViewModel(get()) }
    viewModel { com.rennedex.works.drive.ui.common.CommonViewModel(get()) }
    single { com.rennedex.works.drive.support.media.MediaUrlHelper(get(), get()) }
    viewModel { handle -> app.viewer.viewmodel.ViewerViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), handle, get(), get(), get(), get(), get()) }

    // detail
    single { detail.DetailRepository(get<api.wrappers.ApiServices>().fileApi, get<api.wrappers.ApiServices>().shareFolderApi, get<api.wrappers.ApiServices>().syvaToApi, get<api.wrappers.ApiServices>().sharedFolderApi, get<api.wrappers.ApiServices>().solrezaDriveApi, get()) }
    single { app.ui.history.HistoryRemoteRepository(get<api.wrappers.ApiServices>().fileApi) }
    single { revision.RevisionRepository(get<api.wrappers.ApiServices>().revisionApi) }
    viewModel { handle -> com.rennedex.works.drive.ui.revision.RevisionViewModel(handle, get(), get(), get(), get(), get(), application) }
    viewModel { handle -> detailinfo.DetailInfoViewModel(handle, get(), get(), get<api.wrappers.ApiServices>().userApi, get()) }
    viewModel { handle -> app.ui.history.HistoryViewModel(handle, get()) }

    // share
    viewModel { handle -> memberview.ViewMemberScreenViewModel(get(), get(), get(), get(), get(), handle) }
    viewModel { handle -> memberview.ViewMemberViewModel(get(), handle) }
    single { app.userdata.CommonRepository(get<api.wrappers.ApiServices>().settingsApi) }
    single { app.syvato.SyvaToRepository(get(), get(), get<api.wrappers.ApiServices>().syvaToApiService) }
    // Both DAOs come from the in-memory member database single, so they are separate from the DAOs
    // taken from DriveDatabase.
    single { app.syvato.InMemoryMemberRepository(get(), get<com.rennedex.works.drive.database.InMemoryMemberDatabase>().memberDao(), get<com.rennedex.works.drive.database.InMemoryMemberDatabase>().editingMemberDao()) }
    // The let names ApiServices once as api so its five services can be passed without repeating
    // the get. The lambda still runs only once, at the first get of MemberRepository.
    single { get<api.wrappers.ApiServices>().let { api -> app.drive.member.MemberRepository(get<com.rennedex.works.drive.database.DriveDatabase>().driveMemberDao(), get(), get(), api.solrezaDriveApiClient, api.syvaToApiService, api.memberApiService, api.sharedFolderApiService, api.folderShareApiService) } }
    single { app.userdata.PermissionRepository(get(), get(), get<api.wrappers.ApiServices>().memberApiService) }
    single { drive.repository.mysharefolder.MyShareFolderRepository(get(), get(), get<api.wrappers.ApiServices>().folderShareApiService) }
    single { get<api.wrappers.ApiServices>().let { api -> app.userdata.LinkRepository(api.linkApiService, get(), api.solrezaDriveApiClient, api.syvaToApiService, api.sharedFolderApiService, get()) } }
    viewModel { handle -> com.rennedex.works.drive.ui.share.manage.subpermission.SubPermissionViewModel(get(), get(), get(), get(), handle) }
    viewModel { handle -> app.syvato.accessdenies.SyvaToAccessDeniesViewModel(get(), handle) }
    viewModel { handle -> app.member.manage.ManageMemberViewModel(get(), get(), get(), get(), get(), get(), get(), get(), handle) }
    single { app.drive.domain.GetDomainSettingWithDriveTypeUseCase(get(), get(), get(), get(), get()) }
    viewModel { handle -> ui.link.viewmodel.LinkCreationViewModel(get(), get(), get(), handle) }
    viewModel { handle -> ui.link.viewmodel.LinkInviteViewModel(get(), get(), handle) }
    viewModel { handle -> ui.link.viewmodel.LinkManageViewModel(get(), get(), handle) }
    viewModel { handle -> ui.link.viewmodel.LinkHistoryViewModel(get(), handle) }
    viewModel { handle -> manage.solreza.SettingsSolrezaViewModel(get(), get<api.wrappers.ApiServices>().solrezaDriveApi, get(), handle) }

    // quick
    single { get<api.wrappers.ApiServices>().quickAccessApiService }
    single { app.userdata.MiscRepository(get()) }
    single { ui.favorite.QuickAccessRepository(get(), get()) }
    single { searchfolder.SearchFolderRepository(get(), get()) }
    viewModel { ui.favorite.FavoriteViewModel(get()) }
    viewModel { handle -> ui.favorite.RecentAllFileViewModel(get(), get(), handle) }
    viewModel { handle -> searchfolder.SearchFolderViewModel(get(), get(), handle) }
    single { search.SearchRepository(get(), get(), get()) }
    viewModel { handle -> com.rennedex.works.drive.ui.search.SearchViewModel(get(), get(), get(), get(), handle) }
    // The offline database is built inline rather than bound. It is made once only because this
    // repository is a single, and nothing else can get() it.
    single { app.drive.offline.OfflineFileRepository(get(), provider.DatabaseModule.provideOfflineDatabase(get()), get()) }
    single { app.offlineaccess.OfflineAccessHelper(get()) }
    viewModel { handle -> ui.offline.viewmodel.OfflineAccessViewModel(get(), get(), get(), get(), handle) }

    // more
    single { get<api.wrappers.ApiServices>().drive.create(drive.api.TrashApi::class.java) }
    single { get<api.wrappers.ApiServices>().driveApiClient }
    single { ui.trash.folders.TrashFoldersRepository(get<api.wrappers.ApiServices>().syvaToApi, get<api.wrappers.ApiServices>().solrezaDriveApi, get(), get()) }
    single { app.trash2.TrashFileRepository(get()) }
    viewModel { app.trash.TrashTaskViewModel(get(), get()) }
    viewModel { app.trash.TrashEditViewModel() }
    viewModel { app.trash2.TrashMyViewModel(get(), get(), get()) }
    viewModel { ui.trash.folders.TrashFoldersViewModel(get(), get(), get()) }
    single { app.userdata.FirstScreenPreferencesRepository(get()) }
    single { account.AccountReset(get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { drive.ui.more.MoreScreenViewModel(get(), get(), get()) }
    viewModel { handle -> drive.ui.more.ProtectedViewModel(get(), get(), get(), handle) }
    single { drive.ui.more.ProtectedRepository(get(), get(), get()) }
    single { drive.ui.more.ShareLinkRepository(get(), get(), get(), get()) }
    // The three lambdas are handed over unrun. Each call of one builds a new paging source over
    // the service captured from ApiServices when this ViewModel was created.
    viewModel { get<api.wrappers.ApiServices>().let { api -> drive.ui.more.DriveListViewModel(get(), get(), { app.syvato.SyvaToPagingSource(api.syvaToApiService) }, { sharedfolder.SharedFolderPagingSource(api.sharedFolderApiService) }, { app.drive.SolrezaDrivePagingSource(api.solrezaDriveApiClient) }) } }

    // settings
    single { app.mdm.preferences.MdmPreferencesRepository(get()) }
    single { app.mdm.thirdparty.ManifestRestrictionReader() }
    single { app.mdm.thirdparty.MdmFindCodeGenerator(get(), get(), com.belmevik.workslogin.LoginManager.getOrCreate(get())) }
    single { app.mdm.thirdparty.MdmDeviceDataManager(get(), get()) }
    single { app.mdm.thirdparty.MdmChecker(get()) }
    // The loginManager property is set inside apply, so it is in place before the single is stored
    // and returned to any caller.
    single { app.mdm.thirdparty.ThirdPartyMdmGate(get()).apply { loginManager = com.belmevik.workslogin.LoginManager.getOrCreate(get()) } }
    viewModel { handle -> com.rennedex.works.drive.ui.passwd.PinActivityViewModel(handle, get(), get(), get()) }
    single { app.mdm.thirdparty.ThirdPartyMdmSupport(get(), get<api.wrappers.ApiServices>().mdmThirdPartyClient, get(), get(), com.belmevik.workslogin.LoginManager.getOrCreate(get()), get()) }
    single { mdm.ThirdPartyMdmFlow(get(), get()) }
    single { mdm.MdmCheckRunner(get(), get(), get()) }
    single { mdm.MdmFlowController(get()) }
    single { app.mdm.thirdparty.MdmLifecycleObserver(get(), get()) }
    // Both properties are set at creation. accountReset takes its type from the property it is
    // assigned to, as a constructor get() takes its type from the parameter.
    single { app.mdm.push.MdmPushMessageListener(get(), get(), get()).apply { loginManager = com.belmevik.workslogin.LoginManager.getOrCreate(get()); accountReset = get() } }
    viewModel { settings2.SettingsViewModel(get(), get(), get(), get(), get(), com.belmevik.workslogin.LoginManager.getOrCreate(get()), get()) }
    viewModel { settings2.SettingsStorageViewModel(get()) }
    viewModel { settings2.SettingsRevisionViewModel(get(), get<api.wrappers.ApiServices>().userApiService) }
    viewModel { settings2.SettingsCacheViewModel(get()) }
    viewModel { settings2.SettingsLicensesViewModel(get()) }
    viewModel { settings2.SettingsOfflineAccessViewModel(get()) }
    viewModel { settings2.SettingsNotificationsViewModel(get(), get(), get(), get<api.wrappers.ApiServices>().userApiService) }

    // notif
    single { api.wrappers.NotificationApiService(get<api.wrappers.ApiServices>().notification.create(drive.api.NotificationApi::class.java)) }
    single { app.userdata.NotificationRemoteSource(get()) }
    viewModel { notifications.NotificationsViewModel(get(), get(), get(), get()) }

    // logging

    // ocr
}
