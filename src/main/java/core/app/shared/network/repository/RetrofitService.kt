package core.app.shared.network.repository

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import core.app.shared.network.api.ApiService
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the Retrofit client of the backend at baseUrl (the server_url setting).
 */
class RetrofitService(baseUrl: String) {
    /**
     * Retrofit rejects a base URL whose path does not end in '/'. KotlinJsonAdapterFactory lets
     * Moshi build Kotlin classes by reflection.
     */
    val api: ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build()
        .create(ApiService::class.java)
}
