/*
 * Lists four login kinds, with ordinals following declaration order from EMAIL to UUID.
 */
package com.zalvaza.himabu.values

enum class LoginType {
  EMAIL,
  TWITTER,
  LINE,
  UUID
}
