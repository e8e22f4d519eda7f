package app.model

import appstatus.AppStatus

/** The app's install or update status passed in from Flutter for an account. */
data class AppStatusData(val accountMeta: AccountMeta, val appStatus: AppStatus)
