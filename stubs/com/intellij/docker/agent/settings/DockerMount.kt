// Replacement of the Docker agent's DockerMount.
package com.intellij.docker.agent.settings

data class DockerMount(val source: String, val target: String)
