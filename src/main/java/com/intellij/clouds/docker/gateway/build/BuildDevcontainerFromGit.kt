/*
 * Git-based build strategies share one step after the container starts: cloning the repository
 * inside it with docker exec and recording where it went. The model extractor first clones the
 * same URL into a host temp directory and reads .devcontainer/devcontainer.json from it. It then
 * lets BuildDevcontainerFromSourcesWithGit build the context from that local copy.
 */
package com.intellij.clouds.docker.gateway.build

import com.intellij.clouds.docker.gateway.DockerDevcontainerDeployContext
import com.intellij.clouds.docker.gateway.DockerDevcontainerDeployContext.GitData
import com.intellij.clouds.docker.gateway.executor.DockerCommandExecutor
import com.intellij.clouds.docker.gateway.executor.runCommand
import com.intellij.docker.agent.terminal.pipe.DockerTerminalPipe
import java.nio.file.Files

/** Clones the project inside the container. */
internal abstract class BuildDevcontainerFromGit(protected val gitData: GitData) : DevcontainerBuildHelper {
  override suspend fun onContainerCreated(executor: DockerCommandExecutor, pipe: DockerTerminalPipe.WithTty,
                                          buildContext: DevcontainerBuildHelper.BuildContext,
                                          context: DockerDevcontainerDeployContext) {
    // A model without workspaceFolder clones into /IdeaProjects, while the test repo's '/ws'
    // becomes the project path as it stands.
    val path = buildContext.model.workspaceFolder ?: DevcontainerBuildHelper.DEFAULT_WORK_DIR_PATH
    // Runs git inside the container, so the image needs git; a failed clone throws and
    // remoteProjectPath stays unset.
    executor.exec("git", "clone", gitData.url, path)
    context.remoteProjectPath = path
  }
}

/** Reads the model from a local clone. */
internal class BuildDevcontainerWithGitModelExtractor(gitData: GitData, private val hostEnvironments: Map<String, String>)
  : BuildDevcontainerFromGit(gitData) {
  override suspend fun provideBuildContext(pipe: DockerTerminalPipe.WithTty): DevcontainerBuildHelper.BuildContext? {
    val clone = Files.createTempDirectory("devcontainer").toFile()
    runCommand("git", "clone", gitData.url, clone.path)
    val workingDir = clone.resolve(".devcontainer")
    val data = DockerDevcontainerDeployContext.LocalBuildData(workingDir.resolve("devcontainer.json").readText(), workingDir, null)
    return BuildDevcontainerFromSourcesWithGit(gitData, data, hostEnvironments).provideBuildContext(pipe)
  }
}
