package detailinfo

import Od.d_2

suspend fun d_2<DetailInfoViewScreenState, UiMessage>.UpdateMetaViewState(
    foldSize: String,
    modifiedTime: String,
    height: String
) {
    // All three values arrive already formatted as strings and are stored as given.
    d {
        it.a().copy(
            fileSize = foldSize,
            modifiedTime = modifiedTime,
            imageHeight = height
        )
    }
}
