@file:JvmName("DriveApiServices")

package api.wrappers

import drive.api.DriveListApi
import drive.api.FileApi
import drive.api.NotificationApi
import drive.api.QuickAccessApi
import drive.api.SyvaToApi
import drive.api.TrashApi

// Services of ApiServices over models that build on other parts' classes (PermissionType, FlexResult).
val ApiServices.fileApi: FileApi get() = drive.create(FileApi::class.java)
val ApiServices.trashApi: TrashApi get() = drive.create(TrashApi::class.java)
val ApiServices.syvaToApi: SyvaToApi get() = drive.create(SyvaToApi::class.java)
val ApiServices.quickAccessApi: QuickAccessApi get() = drive.create(QuickAccessApi::class.java)
val ApiServices.driveListApi: DriveListApi get() = drive.create(DriveListApi::class.java)
val ApiServices.notificationApi: NotificationApi get() = notification.create(NotificationApi::class.java)
val ApiServices.driveApiClient: DriveApiClient get() = DriveApiClient(driveListApi)
