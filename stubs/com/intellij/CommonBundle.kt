// Stand-in for the IDE's CommonBundle.
package com.intellij

object CommonBundle {
  fun getCancelButtonText() = "Cancel"
}
