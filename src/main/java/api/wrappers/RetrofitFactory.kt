/*
 * Builds Retrofit instances from an OkHttpClient and a base URL supplied by the caller, using Gson
 * for bodies and ResultCallAdapterFactory to adapt call return types. The abstract class has no
 * members of its own, so createRetrofit is reached through the companion.
 */
package api.wrappers

import app.drive.net.ResultCallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Factory for creating Retrofit instances with standard configuration.
 */
abstract class RetrofitFactory {

    companion object {
        fun createRetrofit(
            client: OkHttpClient,
            baseUrl: String
        ): Retrofit {
            // Retrofit rejects a baseUrl whose path does not end in a slash, so such input throws
            // IllegalArgumentException at the baseUrl step. Each call builds a new instance.
            return Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ResultCallAdapterFactory())
                .build()
        }
    }
}
