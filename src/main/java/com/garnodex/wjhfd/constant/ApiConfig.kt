/*
 * Builds every request address from one base.
 */
package com.garnodex.wjhfd.constant

/** The server's addresses, under one server address that is a setting (system property wjhfd.server). */
object ApiConfig {
    /**
     * Each getter below reads this var on every access, so assigning it redirects all later
     * requests, as AppTest does.
     */
    var server: String = System.getProperty("wjhfd.server") ?: "http://127.0.0.1:8080"

    val scrollBar get() = "$server/api/scrollBar"
    val requestUserDetail get() = "$server/api/user/detail"
    val requestLogout get() = "$server/api/user/logout"
    val requestUserEdit get() = "$server/api/user/edit"
    val requestMember get() = "$server/api/user/member"
    val login get() = "$server/api/login"
}
