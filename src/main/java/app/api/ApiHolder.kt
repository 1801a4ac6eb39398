package app.api

import retrofit2.Retrofit as Api

/**
 * Wraps the Api instance and holds no other state.
 */
class ApiHolder (val api: Api)
