/*
 * Drives the dialogs as a user would, clicking through them from a polling thread. It checks exit
 * codes, remoteProjectPath, the remembered warning choice and strategy refusals.
 */
package com.intellij.clouds.docker.gateway

import com.intellij.clouds.docker.gateway.DockerDevcontainerDeployContext.*
import com.intellij.clouds.docker.gateway.actions.*
import com.intellij.clouds.docker.gateway.build.*
import com.intellij.clouds.docker.gateway.executor.runCommand
import com.intellij.docker.agent.settings.DockerMount
import com.intellij.openapi.project.Project
import org.junit.Assert.*
import org.junit.Test
import java.awt.*
import java.io.File
import javax.swing.*
import kotlin.concurrent.thread

class DevcontainersTest {
  private val project = object : Project {}
  private val mount = DockerMount("", "")

  private fun context(local: LocalBuildData?, gitUrl: String? = null) =
    DockerDevcontainerDeployContext(local, gitUrl?.let(::GitData), mapOf("N" to "p"))

  private fun show(context: DockerDevcontainerDeployContext) = DevcontainersDialog(project, context).apply { show() }

  /**
   * Polls every 50 ms until each text is on a showing label or button, then clicks the buttons
   * among them on the Swing thread; it must start before a blocking modal show.
   */
  private fun clickWhenShown(vararg texts: String) = thread {
    fun Component.tree(): List<Component> = listOf(this) + (this as? Container)?.components.orEmpty().flatMap { it.tree() }
    while (true) {
      val shown = Window.getWindows().filter { it.isShowing }.flatMap { it.tree() }
        .associateBy { (it as? JLabel)?.text ?: (it as? AbstractButton)?.text }
      if (texts.all { it in shown }) return@thread SwingUtilities.invokeLater { texts.forEach { (shown[it] as? AbstractButton)?.doClick() } }
      Thread.sleep(50)
    }
  }

  @Test
  fun mountedSources() {
    // The model resolves ${localEnv:N} through the map N to p, so workspaceFolder becomes /w/p.
    val context = context(LocalBuildData("{ // comment\n image: d, workspaceFolder: '/w/\${localEnv:N}' }", File(""), mount))
    val dialog = show(context)
    assertEquals(0, dialog.exitCode)
    assertEquals("/w/p", context.remoteProjectPath)
    dialog.show()
    assertEquals(1, dialog.contentPanel.componentCount)

    clickWhenShown("No image or Dockerfile in devcontainer.json", "Cancel")
    // An empty model has neither image nor Dockerfile, so the error shows and Cancel leaves exit
    // code 1.
    assertEquals(1, show(context(LocalBuildData("{}", File(""), mount))).exitCode)
  }

  @Test
  fun gitSources() {
    val repo = File("target/repo")
    repo.deleteRecursively()
    repo.resolve(".devcontainer").mkdirs()
    repo.resolve(".devcontainer/devcontainer.json").writeText("{build: {dockerfile: D}, workspaceFolder: '/ws'}")
    // Needs git on PATH; the inline user settings let the commit succeed without a global config.
    runCommand("sh", "-c", "cd $repo && git init && git add . && git -c user.name=t -c user.email=t commit -m m")
    // Git alone reads workspaceFolder /ws from the repo; local sources plus git have no
    // workspaceFolder and fall back to /IdeaProjects.
    for ((local, path) in listOf(null to "/ws", LocalBuildData("{image: d}", repo, null) to "/IdeaProjects")) {
      val context = context(local, repo.path)
      show(context)
      assertEquals(path, context.remoteProjectPath)
    }
  }

  @Test
  fun performanceWarning() {
    Font.decode(null).family // fonts load by the real os.name
    System.setProperty("dev.containers.in.gateway", "true")
    // setProperty returns the previous os.name for restoring; the SystemInfo stub rereads it, so
    // the Mac branch applies.
    val os = System.setProperty("os.name", "Mac OS X")
    val context = context(LocalBuildData("{image: d}", File(""), mount))
    clickWhenShown("Cancel")
    createDevcontainerWithMountedSources(project, context)
    assertNull(context.remoteProjectPath)

    // Ticking the box and confirming should both return true and stop further prompts.
    clickWhenShown("Do not ask again", "Configure Anyway")
    assertTrue(informUserAboutPerformanceDegradation())
    assertFalse(shouldInformUserAboutPerformanceDegradation())
    System.setProperty("os.name", os)
  }

  @Test
  fun strategyRefusals() {
    val local = LocalBuildData("{}", File(""), null)
    // Missing host environments, and local sources with neither a mount nor git data, both throw.
    for (refused in listOf(DockerDevcontainerDeployContext(local, GitData("u"), null), context(local)))
      assertThrows(IllegalStateException::class.java) { DevcontainerBuildHelper.createFor(refused) }
    assertThrows(IllegalStateException::class.java) { BuildDevcontainerFromSourcesWithGit(GitData("u"), local.copy(mount = mount), mapOf()) }
  }
}
