/*
 * Runs a process, returns its trimmed stdout and passes stderr through; a non-zero exit throws
 * IllegalStateException. The executor puts docker exec and the container id in front of the
 * command.
 */
package com.intellij.clouds.docker.gateway.executor

/** Runs commands inside the created container. */
internal class DockerCommandExecutor(private val containerId: String) {
  fun exec(vararg command: String) = runCommand("docker", "exec", containerId, *command)
}

internal fun runCommand(vararg command: String): String {
  val process = ProcessBuilder(*command).redirectError(ProcessBuilder.Redirect.INHERIT).start()
  return process.inputStream.bufferedReader().readText().trim().also {
    check(process.waitFor() == 0) { "${command.joinToString(" ")} failed" }
  }
}
