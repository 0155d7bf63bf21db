/*
 * Network-log printer singleton whose base printer stays null until setBasePrinter is called.
 */
package cn.allenex.net

import cn.allenex.log.api.ILogPrinter

object NetLog : ILogPrinter {
    private var basePrinter: ILogPrinter? = null

    override fun getBasePrinter(): ILogPrinter? {
        return basePrinter
    }

    fun setBasePrinter(basePrinter: ILogPrinter) {
        this.basePrinter = basePrinter
    }
}
