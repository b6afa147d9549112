/*
 * Top-level alpha levels and delay values backing the Animation enums; ALPHA_DIM has no enum
 * entry.
 */
@file:JvmName("AnimationKt")

package nz.co.renvivia.loadingmodule

const val ALPHA_ZERO = 0f

const val ALPHA_DEFAULT = 1f

const val ALPHA_DIM = 0.2f

const val SMALL_DELAY = 150L

const val DEFAULT_DELAY = 300L

const val LONG_DELAY = 450L

const val EXTRA_LONG_DELAY = 600L
