package core.net.base

// A service answer with a failure code.
class ApiException(val code: Int, override val message: String) : RuntimeException(message)
