package app.handler

import android.os.Handler

/**
 * Holds the asynchronous handler made for a looper.
 */
class LooperHandler(val handler: Handler)
