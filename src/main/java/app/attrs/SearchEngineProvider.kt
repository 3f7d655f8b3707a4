/*
 * Always names Google as the engine. instance returns the object itself, and getConfig wraps that
 * engine's code as the default id.
 */
package app.attrs

import app.settings.SearchEngineId

/**
 * The search engine that applies while the user has chosen none.
 */
object SearchEngineProvider {
    val instance: SearchEngineProvider
        get() = this

    fun getDefaultEngine(): SearchEngineId = SearchEngineId.GOOGLE

    fun getConfig(): Config = Config(getDefaultEngine().code)

    class Config(val defaultId: Int)
}
