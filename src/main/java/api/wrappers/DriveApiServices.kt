@file:JvmName("DriveApiServices")

package api.wrappers

import drive.api.NotificationApi
import drive.api.TrashApi

// Services of ApiServices over models that build on other parts' classes (FileIconResolver, FlexResult, SearchResult).
val ApiServices.trashApi: TrashApi get() = drive.create(TrashApi::class.java)
val ApiServices.notificationApi: NotificationApi get() = notification.create(NotificationApi::class.java)
val ApiServices.fileApiService: FileApiService get() = FileApiService(fileApi)
val ApiServices.notificationApiService: NotificationApiService get() = NotificationApiService(notificationApi)
