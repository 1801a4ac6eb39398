package app.json

/**
 * Concrete subclass, so List<String> is recorded in its superclass signature.
 */
class StringListToken : ho.a_2<List<String>>()
