// Stand-in for Notifee's core (app.notifee.core): keeps the application context.
package app.notifee.core

import android.content.Context

class Notifee {
    companion object {
        private lateinit var applicationContext: Context

        @JvmStatic fun initialize(context: Context) { applicationContext = context.applicationContext }
        @JvmStatic fun getContext() = applicationContext
    }
}
