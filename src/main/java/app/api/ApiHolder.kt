package app.api

import retrofit2.Retrofit

/**
 * Wraps the Retrofit instance and holds no other state.
 */
class ApiHolder (val api: Retrofit)
