/*
 * Defines the strategy for building a devcontainer and a factory that picks one from the deploy
 * context. A helper supplies a BuildContext: the Docker context directory, the working directory,
 * the parsed model and an optional project mount. onContainerCreated takes a BuildContext after
 * the container exists, and by default it does nothing.
 */
package com.intellij.clouds.docker.gateway.build

import com.intellij.clouds.docker.gateway.DockerDevcontainerDeployContext
import com.intellij.clouds.docker.gateway.executor.DockerCommandExecutor
import com.intellij.docker.agent.devcontainers.DevcontainerJsonModel
import com.intellij.docker.agent.settings.DockerMount
import com.intellij.docker.agent.terminal.pipe.DockerTerminalPipe

import java.io.File

internal sealed interface DevcontainerBuildHelper {
  data class BuildContext(
    val dockerContextDir: File,
    val workingDir: File,
    val model: DevcontainerJsonModel,
    val projectMount: DockerMount?)

  suspend fun provideBuildContext(pipe: DockerTerminalPipe.WithTty): BuildContext?

  suspend fun onContainerCreated(executor: DockerCommandExecutor,
                                 pipe: DockerTerminalPipe.WithTty,
                                 buildContext: BuildContext,
                                 context: DockerDevcontainerDeployContext) {}

  companion object {
    /**
     * Workspace path that the mount-based helper passes to computeWorkspaceMount.
     */
    const val DEFAULT_WORK_DIR_PATH: String = "/IdeaProjects"

    /**
     * Checks in order: local sources with a mount, then local sources plus git, then git alone.
     * Any other combination, or missing hostEnvironments, throws IllegalStateException.
     */
    fun createFor(context: DockerDevcontainerDeployContext): DevcontainerBuildHelper {
      val hostEnvironments = context.hostEnvironments ?: error("Host environments is not specified")
      val localBuildData = context.buildFromLocalSources
      val gitData = context.gitData

      if (localBuildData != null) {
        if (localBuildData.mount != null) {
          return BuildDevcontainerFromSourcesWithMount(localBuildData, hostEnvironments)
        }
        else if (gitData != null) {
          return BuildDevcontainerFromSourcesWithGit(gitData, localBuildData, hostEnvironments)
        }
      }
      else if (gitData != null) {
        return BuildDevcontainerWithGitModelExtractor(gitData, hostEnvironments)
      }

      error("Cannot create CreateDevocntainerStrategy from passed context")
    }
  }
}
