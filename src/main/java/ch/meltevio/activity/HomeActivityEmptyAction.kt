/*
 * A no-op callback, passed where a completion action is required but nothing should follow.
 */
package ch.meltevio.activity

internal object HomeActivityEmptyAction : () -> Unit {
    override fun invoke() {}
}
