/*
 * The kinds of modal page HomeActivity opens; it maps page URLs to these values.
 */
package ch.meltevio.activity

enum class ModalType {
    SHOPPING_CART,
    CLUB_CARD,
    STORES,
    LOGIN,
    PRIVACY_POLICY
}
