package api.wrappers

import app.drive.net.ResultCallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Factory for creating Retrofit instances with standard configuration.
 */
abstract class RetrofitFactory {

    companion object {
        fun createRetrofit(
            client: OkHttpClient,
            baseUrl: String
        ): Retrofit {
            // Retrofit requires baseUrl to end with "/", or build() throws
            // IllegalArgumentException. Only one converter factory is registered, so it handles
            // every body.
            return Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(Vd.a_2.f())
                .addCallAdapterFactory(ResultCallAdapterFactory())
                .build()
        }
    }
}
