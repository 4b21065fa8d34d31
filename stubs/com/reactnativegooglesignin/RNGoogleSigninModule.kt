// Stand-in for react-native-google-signin's module: sign-in is not rebuilt; it answers "not signed in".
package com.reactnativegooglesignin

import com.facebook.react.bridge.Promise

class RNGoogleSigninModule {
    @JvmField var promise: Promise? = null

    companion object {
        @JvmStatic fun e(module: RNGoogleSigninModule) {
            module.promise?.reject(IllegalStateException("Sign-in is not available."))
            module.promise = null
        }
    }
}
