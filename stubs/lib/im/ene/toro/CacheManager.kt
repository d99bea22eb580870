/*
 * Stand-in for Toro's CacheManager (im.ene.toro:toro 3.x), which no registry here serves: only the
 * DEFAULT instance the app passes to Container.setCacheManager.
 */
package im.ene.toro

interface CacheManager {
    companion object {
        @JvmField
        val DEFAULT: CacheManager = object : CacheManager {}
    }
}
