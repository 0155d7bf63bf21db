/*
 * Holds a response's code, typed payload and message, and tests the code for success.
 */
package cn.allenex.net.bean

class ResponseBean<T> {
    var code: Int? = null
    var data: T? = null
    var msg: String? = null

    fun requestSuccess(): Boolean {
        // A null code gives false, and only code 0 counts as success.
        return code != null && code == CODE_SUCCESS
    }

    companion object {
        private const val CODE_SUCCESS = 0
    }
}
