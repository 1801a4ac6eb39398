package app.api

import app.network.Api

/**
 * Wraps the Api instance and holds no other state.
 */
class ApiHolder (val api: Api)
