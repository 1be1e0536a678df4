package app.bill

/** Action that does nothing (for no-op callbacks). */
internal object NoOpAction : () -> Unit {
    /**
     * Empty on purpose, giving one shared instance wherever a () -> Unit is required.
     */
    override fun invoke() {}
}
