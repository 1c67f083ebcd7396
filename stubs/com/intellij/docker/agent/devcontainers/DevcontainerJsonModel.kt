// Replacement of the Docker agent's devcontainer.json model.
package com.intellij.docker.agent.devcontainers

import com.google.gson.Gson
import com.intellij.docker.agent.settings.DockerMount
import java.io.File

data class DevcontainerJsonModel(val image: String?, val build: Build?, val workspaceFolder: String?) {
  data class Build(val dockerfile: String?, val context: String?)

  companion object {
    fun fromString(raw: String, hostEnvironments: Map<String, String>, mount: DockerMount?): DevcontainerJsonModel {
      // Only the plain ${localEnv:NAME} form is substituted, so the devcontainer.json
      // ${localEnv:NAME:default} form stays unresolved.
      val resolved = Regex("""\$\{localEnv:(\w+)}""").replace(raw) { hostEnvironments[it.groupValues[1]].orEmpty() }
        .replace("\${localWorkspaceFolder}", mount?.source.orEmpty())
      return Gson().fromJson(resolved, DevcontainerJsonModel::class.java)
    }
  }
}

fun resolveContextDir(model: DevcontainerJsonModel, workingDir: File) = workingDir.resolve(model.build?.context ?: ".")

fun computeWorkspaceMount(model: DevcontainerJsonModel, mount: DockerMount, defaultPath: String) =
  DockerMount(mount.source, model.workspaceFolder ?: defaultPath)
