package input

/**
 * What a click does, given by the caller.
 */
fun interface ActionHandler {
    fun handleClick()
}
