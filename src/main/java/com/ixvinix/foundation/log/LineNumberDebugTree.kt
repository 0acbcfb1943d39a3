package com.ixvinix.foundation.log

import timber.log.Timber

/** Debug logging whose default tag points at the calling line, e.g. "(Twm.java:458)#onCreate". */
class LineNumberDebugTree : Timber.DebugTree() {
    override fun createStackElementTag(element: StackTraceElement): String =
        "(${element.fileName}:${element.lineNumber})#${element.methodName}"
}
