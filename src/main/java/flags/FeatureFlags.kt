/*
 * A global, replaceable flag provider; view recycling is off unless the provider is built with
 * true.
 */
package flags

class FeatureFlagProvider(private val viewRecycling: Boolean = false) {
    fun enableViewRecycling() = viewRecycling
}

class FeatureFlags {
    companion object {
        @JvmField var provider = FeatureFlagProvider()
    }
}
