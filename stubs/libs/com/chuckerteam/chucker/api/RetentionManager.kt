// Stands in for Chucker's RetentionManager (com.github.chuckerteam.chucker:library), which no registry we reach serves:
// only the retention periods the app names.
package com.chuckerteam.chucker.api

import java.util.concurrent.TimeUnit

class RetentionManager {

    /** How long a collector keeps a recorded exchange. */
    enum class Period(val millis: Long) {
        ONE_HOUR(TimeUnit.HOURS.toMillis(1)),
        ONE_WEEK(TimeUnit.DAYS.toMillis(7))
    }
}
