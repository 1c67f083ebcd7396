// Stand-in for the IDE's JBUI.
package com.intellij.util.ui

object JBUI {
  object Borders {
    fun empty() = javax.swing.BorderFactory.createEmptyBorder()
  }
}
