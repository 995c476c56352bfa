/*
 * Uploads one captured file as a multipart POST. Its descriptors go as query parameters, not as
 * extra form parts. Every parameter is non-null, so all six are always present, and captureTime
 * goes out as a decimal number.
 */
package drive.api

import app.drive.net.Result
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface AuditCaptureApi {
    @Multipart
    @POST("audit/watch/log/capture/upload")
    suspend fun uploadCapture(
        @Part file: MultipartBody.Part,
        @Query("device") device: String,
        @Query("os") os: String,
        @Query("captureType") captureType: String,
        @Query("vendorId") vendorId: String,
        @Query("captureId") captureId: String,
        @Query("captureTime") captureTime: Long
    ): Result<Unit>
}
