/*
 * Wraps one untyped holder value for a query.
 */
package queries

class PendingQuery(@JvmField val holder: Any?)
