/*
 * Log printers form a chain: the default log forwards each line to the base printer, if any.
 */
package cn.allenex.log.api

interface ILogPrinter {
    fun getBasePrinter(): ILogPrinter?

    /**
     * Priority as in android.util.Log; without a base printer the line is dropped.
     */
    fun log(priority: Int, tag: String, msg: String) {
        getBasePrinter()?.log(priority, tag, msg)
    }
}
