// Stand-in for the IDE's AdvancedSettings: the system property of that id.
package com.intellij.openapi.options.advanced

object AdvancedSettings {
  fun getBoolean(id: String) = java.lang.Boolean.getBoolean(id)
}
