package com.rennedex.works.drive.ui.share

import app.syvato.SyvaToRepository
import com.google.gson.JsonParser
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.common.api.model.AccessibleRange
import kotlinx.coroutines.runBlocking
import stubs.drive.DriveServer

/**
 * A share drive "Team" that I administer (with "Park" as admin beside me), made through the app's
 * repository as the Shared tab lists it, holding the folder "Plans" with its own member "Kim".
 */
fun shareDriveWithFolder(app: WorksDriveApplication): DriveServer.Node {
    val store = DriveServer.store()
    runBlocking {
        app.graph.get<SyvaToRepository>().create("Team", null, true, AccessibleRange.MEMBER, null, null, null, null, true)
    }
    val drive = store.shareDrives.values.single()
    val me = store.user.get("userId")?.asString ?: "u1"
    drive.add("administrators", JsonParser.parseString(
        """[{"id":"$me","type":"USER","role":"ADMIN","name":"Me"},{"id":"u7","type":"USER","role":"ADMIN","name":"Park"}]"""))
    drive.add("members", drive.get("administrators").deepCopy())
    val folder = store.addFolder(drive.get("rootFileId").asString, "Plans")
    folder.members.add(JsonParser.parseString(
        """{"id":"m2","type":"USER","name":"Kim","permissionType":"READ","role":"MEMBER"}""").asJsonObject)
    return folder
}
