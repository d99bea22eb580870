package org.app.batterydukan.ui.main.typelist

/** A product type tapped in the segments row. */
interface TypeListCallbacks {
    /**
     * Receives the type's name, not an id.
     */
    fun openSmartBatteryFinder(typeName: String)
}
