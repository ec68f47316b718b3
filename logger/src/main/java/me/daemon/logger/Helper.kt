/*
 * Derives this package's name at runtime from Helper's class name.
 */
package me.daemon.logger

class Helper {

    companion object {

        /**
         * "me.daemon.logger.Helper" becomes "me.daemon.logger".
         */
        internal val packageName = Helper::class.java.name.substringBeforeLast(".")

    }

}
