/*
 * Modal dialog that shows the devcontainer deploy view in place of the standard layout. The center
 * panel starts empty and beforeShowCallback fills it just before display. The view's two callbacks
 * close the dialog with the OK or cancel exit code.
 */
package com.intellij.clouds.docker.gateway.actions

import com.intellij.clouds.docker.gateway.DockerDevcontainerDeployContext
import com.intellij.clouds.docker.gateway.ui.DockerDeployView
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.panels.NonOpaquePanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.rd.util.lifetime.Lifetime

import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.border.Border

internal class DevcontainersDialog(project: Project, private val context: DockerDevcontainerDeployContext) : DialogWrapper(project) {
  init {
    init()
    setSize(800, 600)
  }

  override fun createContentPaneBorder(): Border {
    return JBUI.Borders.empty()
  }

  override fun createCenterPanel(): JComponent =
    BorderLayoutPanel()

  override fun beforeShowCallback() {
    // Drops anything already in the content panel, so the new view is its only child.
    contentPanel.removeAll()
    val view =
      DockerDeployView(Lifetime.Eternal, context, { close(OK_EXIT_CODE) }, { close(CANCEL_EXIT_CODE) }).component.apply {
        border = JBUI.Borders.empty()
      }
    contentPanel.add(view)
    contentPanel.revalidate()
    contentPanel.repaint()
  }

  /**
   * An empty panel replaces the default buttons, so the dialog can only close through the view's
   * callbacks.
   */
  override fun createButtonsPanel(buttons: MutableList<out JButton>): JPanel = NonOpaquePanel()
}
