/*
 * Function that always returns false; HomeActivity passes it when it builds its toolbar's app bar
 * configuration.
 */
package ch.meltevio.activity

object HomeActivityAppBarConfigurationDefault : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
