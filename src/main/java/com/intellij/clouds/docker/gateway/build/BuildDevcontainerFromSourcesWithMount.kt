/*
 * Build helper for local sources that are mounted into the container. It parses the raw model with
 * the mount passed to the parser and derives the workspace mount, passing DEFAULT_WORK_DIR_PATH.
 * Once the container is created, it records that mount's target as the remote project path.
 */
package com.intellij.clouds.docker.gateway.build

import com.intellij.clouds.docker.gateway.DockerDevcontainerDeployContext
import com.intellij.clouds.docker.gateway.build.DevcontainerBuildHelper.BuildContext
import com.intellij.clouds.docker.gateway.build.DevcontainerBuildHelper.Companion.DEFAULT_WORK_DIR_PATH
import com.intellij.clouds.docker.gateway.executor.DockerCommandExecutor
import com.intellij.docker.agent.devcontainers.DevcontainerJsonModel
import com.intellij.docker.agent.devcontainers.computeWorkspaceMount
import com.intellij.docker.agent.devcontainers.resolveContextDir
import com.intellij.docker.agent.terminal.pipe.DockerTerminalPipe

internal class BuildDevcontainerFromSourcesWithMount(private val data: DockerDevcontainerDeployContext.LocalBuildData,
                                                     private val hostEnvironments: Map<String, String>)
  : DevcontainerBuildHelper {
  init {
    // createFor builds this helper only when a mount exists, and this check enforces it, so the
    // non-null assertion below holds.
    check(data.mount != null)
  }

  override suspend fun provideBuildContext(pipe: DockerTerminalPipe.WithTty): BuildContext? {
    val model = DevcontainerJsonModel.fromString(data.rawModel, hostEnvironments, data.mount)
    val mount = computeWorkspaceMount(model, data.mount!!, DEFAULT_WORK_DIR_PATH)
    return BuildContext(resolveContextDir(model, data.workingDir), data.workingDir, model, mount)
  }

  override suspend fun onContainerCreated(executor: DockerCommandExecutor, pipe: DockerTerminalPipe.WithTty,
                                          buildContext: BuildContext,
                                          context: DockerDevcontainerDeployContext) {
    // projectMount is set by provideBuildContext here, so the non-null assertion depends on
    // getting back a BuildContext from this helper.
    context.remoteProjectPath = buildContext.projectMount!!.target
  }
}
