// Stand-in for the IDE's SystemInfo, read from os.name each time.
package com.intellij.openapi.util

object SystemInfo {
  val isWindows get() = System.getProperty("os.name").startsWith("Windows")
  val isMac get() = System.getProperty("os.name").startsWith("Mac")
}
