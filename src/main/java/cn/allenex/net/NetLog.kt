package cn.allenex.net

import cn.allenex.log.api.ILogPrinter

object NetLog : ILogPrinter {
    /**
     * Stays null until setBasePrinter is called.
     */
    private var logILogPrinter: ILogPrinter? = null

    override fun getBasePrinter(): ILogPrinter? {
        return logILogPrinter
    }

    fun setBasePrinter(logILogPrinter: ILogPrinter) {
        this.logILogPrinter = logILogPrinter
    }
}
