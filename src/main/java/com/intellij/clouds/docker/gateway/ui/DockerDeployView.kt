/*
 * Shows a deploying label with a Cancel button while a new thread picks a build strategy, builds
 * or chooses the image, starts a container and lets the strategy finish inside it. The outcome
 * returns to the Swing thread: true calls onOk, false calls onCancel, and an exception's message
 * replaces the label.
 */
package com.intellij.clouds.docker.gateway.ui

import com.intellij.CommonBundle
import com.intellij.clouds.docker.gateway.DockerDevcontainerDeployContext
import com.intellij.clouds.docker.gateway.DockerGatewayBundle
import com.intellij.clouds.docker.gateway.build.DevcontainerBuildHelper
import com.intellij.clouds.docker.gateway.executor.DockerCommandExecutor
import com.intellij.clouds.docker.gateway.executor.runCommand
import com.intellij.docker.agent.terminal.pipe.DockerTerminalPipe
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.*
import kotlin.concurrent.thread
import kotlin.coroutines.*

/** Deploys off the Swing thread; a failure shows its message until Cancel. */
internal class DockerDeployView(lifetime: Lifetime, private val context: DockerDevcontainerDeployContext,
                                onOk: () -> Unit, onCancel: () -> Unit) {
  private val status = JLabel(DockerGatewayBundle.message("DockerDeployView.deploying"))
  val component: JComponent = JPanel().apply {
    add(status)
    add(JButton(CommonBundle.getCancelButtonText()).apply { addActionListener { onCancel() } })
  }

  init {
    thread {
      suspend { deploy() }.startCoroutine(Continuation(EmptyCoroutineContext) { result ->
        SwingUtilities.invokeLater { result.fold({ if (it) onOk() else onCancel() }, { status.text = it.message }) }
      })
    }
  }

  private suspend fun deploy(): Boolean {
    val helper = DevcontainerBuildHelper.createFor(context)
    val pipe = DockerTerminalPipe.WithTty()
    // No build context means onCancel, with no container started.
    val buildContext = helper.provideBuildContext(pipe) ?: return false
    val image = with(buildContext) {
      // A Dockerfile wins over image: it is resolved against workingDir and built in
      // dockerContextDir, and -q leaves only the image id on stdout.
      model.build?.dockerfile?.let { runCommand("docker", "build", "-q", "-f", workingDir.resolve(it).path, dockerContextDir.path) }
    } ?: buildContext.model.image ?: error(DockerGatewayBundle.message("DockerDeployView.no.image"))
    val mount = buildContext.projectMount?.let { arrayOf("-v", "${it.source}:${it.target}") }.orEmpty()
    // -d prints the container id, and sleep infinity keeps the container running for later docker
    // exec calls.
    val containerId = runCommand("docker", "run", "-d", *mount, image, "sleep", "infinity")
    helper.onContainerCreated(DockerCommandExecutor(containerId), pipe, buildContext, context)
    return true
  }
}
