package app.manager

/**
 * The build's environment configuration. The DI asks for it before each constant it provides
 * (service URLs, app id, SKU, school id), whose values the build folded into those providers; the
 * application and MainActivity receive it by injection.
 */
class ManagerFunctions
