package app.camera

/** The callbacks the photo capture takes (run when the shot is taken / when it is saved). */
typealias DismissCallback = () -> Unit
