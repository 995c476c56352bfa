/*
 * Retrofit factory that picks ResultCallAdapter for methods returning Call<Result<X>>, and passes
 * X on as the success type. Returning null for any other shape lets Retrofit ask the next
 * registered factory.
 */
package app.drive.net

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class ResultCallAdapterFactory : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, *>? {
        if (returnType is ParameterizedType) {
            if (returnType.rawType == Call::class.java) {
                val upperBound = getParameterUpperBound(0, returnType)

                // A raw Result with no type argument is rejected here, since X cannot be read from
                // it.
                if (upperBound !is ParameterizedType) return null
                if (upperBound.rawType == Result::class.java) {
                    val successType = getParameterUpperBound(0, upperBound)
                    return ResultCallAdapter(successType)
                }
            }
        }
        return null
    }
}
