// Example start, doing the host's part (see README).
import com.intellij.clouds.docker.gateway.DockerDevcontainerDeployContext
import com.intellij.clouds.docker.gateway.DockerDevcontainerDeployContext.*
import com.intellij.clouds.docker.gateway.actions.*
import com.intellij.docker.agent.settings.DockerMount
import com.intellij.openapi.project.Project
import java.io.File
import kotlin.system.exitProcess

fun main(args: Array<String>) {
  val json = File(args[0]).absoluteFile.takeIf { it.isFile }
  val gitUrl = args.last().takeIf { json == null || args.size > 1 }
  val mount = json?.takeIf { gitUrl == null }?.let { DockerMount(it.parentFile.parent, "") }
  val local = json?.let { LocalBuildData(it.readText(), it.parentFile, mount) }
  val context = DockerDevcontainerDeployContext(local, gitUrl?.let(::GitData), System.getenv())
  val project = object : Project {}
  if (mount != null) createDevcontainerWithMountedSources(project, context) else DevcontainersDialog(project, context).show()
  println(context.remoteProjectPath)
  exitProcess(0)
}
