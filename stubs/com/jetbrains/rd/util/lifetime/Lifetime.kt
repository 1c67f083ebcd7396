// Stand-in for rd's Lifetime.
package com.jetbrains.rd.util.lifetime

object Lifetime {
  val Eternal = this
}
