/*
 * Wraps the alpha and delay constants in enums so callers pick named, typed values.
 */
package nz.co.renvivia.loadingmodule

class Animation {

    enum class Alpha(val value: Float) {
        VISIBLE(ALPHA_DEFAULT),
        INVISIBLE(ALPHA_ZERO),
    }

    enum class Delay(val value: Long) {
        SMALL(SMALL_DELAY),
        DEFAULT(DEFAULT_DELAY),
        LONG(LONG_DELAY),
        EXTRA_LONG(EXTRA_LONG_DELAY),
    }
}
