package app.authstore

/**
 * The auth mapper the DI hands to AuthRepository (imported there as `mappers.AuthMapper`); the
 * repository maps tokens with authmappers.AuthTokenMapper and reads no member of it.
 */
class AuthHelper
