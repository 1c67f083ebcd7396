/*
 * Build helper for local sources that are not mounted: the parent class handles the git side, and
 * the devcontainer model is parsed from the locally supplied raw model.
 */
package com.intellij.clouds.docker.gateway.build

import com.intellij.clouds.docker.gateway.DockerDevcontainerDeployContext
import com.intellij.clouds.docker.gateway.build.DevcontainerBuildHelper.BuildContext
import com.intellij.docker.agent.devcontainers.DevcontainerJsonModel
import com.intellij.docker.agent.devcontainers.resolveContextDir
import com.intellij.docker.agent.terminal.pipe.DockerTerminalPipe

internal class BuildDevcontainerFromSourcesWithGit(gitData: DockerDevcontainerDeployContext.GitData,
                                                   private val localBuildData: DockerDevcontainerDeployContext.LocalBuildData,
                                                   private val hostEnvironments: Map<String, String>)
  : BuildDevcontainerFromGit(gitData) {
  init {
    // Only the unmounted case belongs here; in createFor, local data with a mount selects
    // BuildDevcontainerFromSourcesWithMount instead.
    check(localBuildData.mount == null)
  }

  override suspend fun provideBuildContext(pipe: DockerTerminalPipe.WithTty): BuildContext? {
    val model = DevcontainerJsonModel.fromString(localBuildData.rawModel, hostEnvironments, null)
    // No project mount exists in this case, so the last BuildContext field is null; the pipe is
    // not used.
    return BuildContext(resolveContextDir(model, localBuildData.workingDir), localBuildData.workingDir, model, null)
  }
}
