/*
 * Looks up a key in the messages.DockerGatewayBundle resource bundle and fills its {0}-style
 * placeholders through MessageFormat.
 */
package com.intellij.clouds.docker.gateway

import java.text.MessageFormat
import java.util.ResourceBundle

object DockerGatewayBundle {
  fun message(key: String, vararg params: Any): String =
    MessageFormat.format(ResourceBundle.getBundle("messages.DockerGatewayBundle").getString(key), *params)
}
