// Stand-in for React Native's SimpleSettableFuture (com.facebook.react.common.futures).
package com.facebook.react.common.futures

import java.util.concurrent.CompletableFuture

class SimpleSettableFuture<T> : CompletableFuture<T>() {
    /**
     * A second set is ignored in this stub, whereas React Native's SimpleSettableFuture throws.
     */
    fun set(value: T) { complete(value) }
}
