/*
 * Decides whether to warn that mounted sources may be slow, shows that warning, and only then
 * opens the devcontainer dialog. The check and the warning share one stored flag: the warning's
 * do-not-ask checkbox writes it, and later checks read it to skip the warning.
 */
package com.intellij.clouds.docker.gateway.actions

import com.intellij.CommonBundle
import com.intellij.clouds.docker.gateway.DockerDevcontainerDeployContext
import com.intellij.clouds.docker.gateway.DockerGatewayBundle
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DoNotAskOption
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.openapi.util.SystemInfo

private const val DO_NOT_INFORM_USER_ABOUT_PERFORMANCE_DEGRADATION_KEY = "Do.Not.Show.Devcontainers.Mount.Sources.Warning"

internal fun shouldInformUserAboutPerformanceDegradation(): Boolean {
  if (!AdvancedSettings.getBoolean("dev.containers.in.gateway")) {
    return false
  }
  // Hosts other than Windows and macOS get no warning.
  if (!SystemInfo.isWindows && !SystemInfo.isMac) {
    return false
  }
  if (PropertiesComponent.getInstance().getBoolean(DO_NOT_INFORM_USER_ABOUT_PERFORMANCE_DEGRADATION_KEY)) {
    return false
  }
  return true
}

internal fun informUserAboutPerformanceDegradation(): Boolean {
  val myDoNotAskOption = object : DoNotAskOption.Adapter() {
    override fun rememberChoice(isSelected: Boolean, exitCode: Int) {
      // Saves the checkbox state under the same key that
      // shouldInformUserAboutPerformanceDegradation reads; exitCode is ignored here.
      PropertiesComponent.getInstance().setValue(DO_NOT_INFORM_USER_ABOUT_PERFORMANCE_DEGRADATION_KEY, isSelected)
    }
  }

  val yesNo = MessageDialogBuilder.yesNo(DockerGatewayBundle.message("DockerGatewayConnector.action.text"),
                                         DockerGatewayBundle.message("DockerDevcontainersRunLineMarkerContributor.performance.degradation.warning"))
    .asWarning()
    .doNotAsk(myDoNotAskOption)
  val configureButtonText = DockerGatewayBundle.message("DockerDevcontainersRunLineMarkerContributor.performance.degradation.ok")
  val cancelButtonText = CommonBundle.getCancelButtonText()
  // Returns true only when the user picks the configure button, not when they pick cancel.
  return yesNo.yesText(configureButtonText)
    .noText(cancelButtonText)
    .guessWindowAndAsk()
}

internal fun createDevcontainerWithMountedSources(project: Project, context: DockerDevcontainerDeployContext) {
  // Short-circuits: when no warning is needed the dialog opens at once, and the warning is never
  // shown; otherwise the dialog opens only if the user confirms.
  if (!shouldInformUserAboutPerformanceDegradation() || informUserAboutPerformanceDegradation()) {
    DevcontainersDialog(project, context).show()
  }
}
