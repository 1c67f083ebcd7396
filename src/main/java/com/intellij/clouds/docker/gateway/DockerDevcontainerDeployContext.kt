/*
 * Describes one deploy request: devcontainer.json text from local sources with an optional mount,
 * a git URL and host environment values; the chosen strategy fills remoteProjectPath.
 */
package com.intellij.clouds.docker.gateway

import com.intellij.docker.agent.settings.DockerMount
import java.io.File

/** What to deploy; the deploy sets remoteProjectPath. */
class DockerDevcontainerDeployContext(val buildFromLocalSources: LocalBuildData?, val gitData: GitData?,
                                      val hostEnvironments: Map<String, String>?) {
  var remoteProjectPath: String? = null

  data class LocalBuildData(val rawModel: String, val workingDir: File, val mount: DockerMount?)

  data class GitData(val url: String)
}
