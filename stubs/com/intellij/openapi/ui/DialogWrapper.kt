// Stand-ins for the IDE's dialogs: modal Swing dialogs, shown on the Swing thread.
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project
import java.awt.BorderLayout
import java.awt.Frame
import javax.swing.*
import javax.swing.border.Border

abstract class DialogWrapper(project: Project?) {
  private val dialog = JDialog(null as Frame?, true)
  val contentPanel = dialog.contentPane as JPanel
  var exitCode = CANCEL_EXIT_CODE

  protected fun init() {
    contentPanel.border = createContentPaneBorder()
    contentPanel.add(createCenterPanel())
    contentPanel.add(createButtonsPanel(mutableListOf()), BorderLayout.SOUTH)
  }

  protected abstract fun createContentPaneBorder(): Border
  protected abstract fun createCenterPanel(): JComponent
  protected abstract fun createButtonsPanel(buttons: MutableList<out JButton>): JPanel
  protected abstract fun beforeShowCallback()

  fun setSize(width: Int, height: Int) = dialog.setSize(width, height)

  fun show() {
    // The IDE's DialogWrapper.show must be called on the Swing thread; this stub instead moves
    // there with invokeAndWait.
    if (!SwingUtilities.isEventDispatchThread()) return SwingUtilities.invokeAndWait(::show)
    beforeShowCallback()
    dialog.isVisible = true
  }

  fun close(exitCode: Int) {
    this.exitCode = exitCode
    dialog.dispose()
  }

  companion object {
    const val OK_EXIT_CODE = 0
    const val CANCEL_EXIT_CODE = 1
  }
}

interface DoNotAskOption {
  fun rememberChoice(isSelected: Boolean, exitCode: Int)

  abstract class Adapter : DoNotAskOption
}

class MessageDialogBuilder(private val title: String, private val message: String) {
  private lateinit var option: DoNotAskOption
  private val buttons = arrayOf("", "")

  /**
   * Ignored here; the IDE's builder sets a warning icon, while this stub always uses
   * WARNING_MESSAGE.
   */
  fun asWarning() = this
  fun doNotAsk(option: DoNotAskOption) = apply { this.option = option }
  fun yesText(text: String) = apply { buttons[0] = text }
  fun noText(text: String) = apply { buttons[1] = text }

  fun guessWindowAndAsk(): Boolean {
    val box = JCheckBox("Do not ask again")
    val exitCode = JOptionPane.showOptionDialog(null, arrayOf(message, box), title, 0, JOptionPane.WARNING_MESSAGE, null, buttons, null)
    option.rememberChoice(box.isSelected, exitCode)
    return exitCode == 0
  }

  companion object {
    fun yesNo(title: String, message: String) = MessageDialogBuilder(title, message)
  }
}
