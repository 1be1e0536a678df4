/*
 * Separate one-method interfaces keep confirm and cancel handlers distinct by type.
 */
package common.dialog.util

/**
 * Button callbacks of the confirm dialogs.
 */
object DialogCallbacks {
    interface Confirm {
        fun run()
    }

    interface Cancel {
        fun run()
    }
}
