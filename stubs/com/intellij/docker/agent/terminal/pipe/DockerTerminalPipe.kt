// Replacement of the Docker agent's terminal pipe.
package com.intellij.docker.agent.terminal.pipe

interface DockerTerminalPipe {
  class WithTty : DockerTerminalPipe
}
