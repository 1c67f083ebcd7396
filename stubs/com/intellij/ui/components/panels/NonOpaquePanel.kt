// Stand-in for the IDE's NonOpaquePanel.
package com.intellij.ui.components.panels

open class NonOpaquePanel : javax.swing.JPanel()
