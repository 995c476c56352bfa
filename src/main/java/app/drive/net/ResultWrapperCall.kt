/*
 * Wraps a Retrofit call so that every outcome reaches the caller as a successful Response holding
 * a Result, rather than through onFailure. A body becomes Success, and an empty body with a
 * declared Unit type becomes Success(Unit). Transport errors map to HTTP, network or unknown
 * failures, and error bodies are parsed from JSON into an ErrorResponse. An IP_ADDRESS_RESTRICTED
 * error also emits an access policy event, except for requests tagged Transfer.
 */
package app.drive.net

import accesspolicy.AccessPolicyEvent
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.rennedex.works.drive.common.api.model.response.ErrorResponse
import handler.AccessPolicyHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

@Suppress("TooGenericExceptionCaught", "SwallowedException", "UnsafeCast", "NestedBlockDepth")
internal class ResultWrapperCall<T>(
    private val delegate: Call<T>,
    private val successBodyType: Type,
) : Call<Result<T>> {

    override fun clone() = ResultWrapperCall<T>(delegate.clone(), successBodyType)

    /**
     * Unlike enqueue, this path never reads the error body, so every non-success gives
     * SERVER_ERROR. For example, a 200 with no body and a non-Unit type gives Failure(200,
     * SERVER_ERROR).
     */
    override fun execute(): Response<Result<T>> {
        val response = delegate.execute()
        val body = response.body()
        if (response.isSuccessful && body != null) return Response.success(Result.Success(body))
        if (response.isSuccessful && successBodyType == Unit::class.java) {
            return Response.success(Result.Success(Unit as T))
        }
        return Response.success(Result.failure(response.code(), ErrorResponse(code = "SERVER_ERROR")))
    }

    override fun isExecuted() = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled() = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()

    override fun enqueue(callback: Callback<Result<T>>) = delegate.enqueue(object : Callback<T> {

        // HttpException keeps its status code, IOException (such as a timeout or a dropped
        // connection) maps to -100, and anything else maps to -999.
        override fun onFailure(call: Call<T>, t: Throwable) {
            val networkResponse = when (t) {
                is HttpException -> Result.httpFailure<T>(t.code(), t)
                is IOException -> Result.networkFailure<T>(t)
                else -> Result.unknownFailure<T>(t)
            }
            // Reported through onResponse, so callers only ever receive a Result.
            return callback.onResponse(this@ResultWrapperCall, Response.success(networkResponse))
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            // Requests may carry a String tag; the Transfer tag suppresses the access policy event
            // below.
            val tag = call.request().tag(String::class.java)

            val body = response.body()
            if (response.isSuccessful) {
                when {
                    body != null -> return callback.onResponse(
                        this@ResultWrapperCall,
                        Response.success(response.code(), Result.Success(body)),
                    )
                    successBodyType == Unit::class.java -> return callback.onResponse(
                        this@ResultWrapperCall,
                        Response.success(response.code(), Result.Success(Unit as T)),
                    )
                }
            }

            // Reached for error statuses and for a successful response with no usable body. In the
            // latter case Retrofit gives no error body, so the result falls back to SERVER_ERROR,
            // as it also does when parsing yields null.
            val errorResponse = try {
                response.errorBody()?.charStream()?.let { Gson().fromJson(it, ErrorResponse::class.java) }
            } catch (e: IOException) {
                ErrorResponse(code = "RESPONSE_PARSING_ERROR", description = "Json parsing Error!")
            } catch (e: JsonParseException) {
                ErrorResponse(code = "RESPONSE_PARSING_ERROR", description = "Json parsing Error!")
            }

            if (tag != "Transfer" && errorResponse != null && errorResponse.code == "IP_ADDRESS_RESTRICTED") {
                // Sent on a separate coroutine so the callback is not held up; the Failure is
                // still delivered below.
                GlobalScope.launch {
                    AccessPolicyHandler.send(AccessPolicyEvent(errorResponse.description))
                }
            }
            return callback.onResponse(
                this@ResultWrapperCall,
                Response.success(
                    Result.failure(
                        response.code(),
                        errorResponse ?: ErrorResponse(code = "SERVER_ERROR"),
                    ),
                ),
            )
        }
    })
}
