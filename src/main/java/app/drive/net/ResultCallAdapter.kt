/*
 * Retrofit adapter that reports the success type as the body type to convert, and wraps each call
 * in ResultWrapperCall.
 */
package app.drive.net

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

internal class ResultCallAdapter(
    private val successType: Type,
) : CallAdapter<Any, Call<Result<Any>>> {

    override fun responseType(): Type {
        return successType
    }

    override fun adapt(call: Call<Any>): Call<Result<Any>> {
        return ResultWrapperCall(call, successType)
    }
}
