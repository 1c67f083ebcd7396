// Stand-in for the IDE's BorderLayoutPanel.
package com.intellij.util.ui.components

open class BorderLayoutPanel : javax.swing.JPanel(java.awt.BorderLayout())
