/*
 * Holds the relative site path of each app page in a German and a French variant, plus the two
 * placeholder tokens used by the search path.
 */
package ch.meltevio.model

/**
 * Both tokens are const, so the Search entry's string templates build its paths with the literal
 * tokens inside.
 */
const val PAGE_SEARCH_QUERY_PARAM = "{query_param}"
const val PAGE_SEARCH_QUERY_SEARCH_TYPE = "{page_search_query_search_type}"

enum class Page(val pageDe: String, val pageFr: String) {
    Home("", ""),
    Basket("bestellung/warenkorb/", "ordre/panier/"),
    Login("login/", "identification/"),
    Register("neues-konto/", "nouveau-compte/"),
    /**
     * These paths carry the placeholder tokens above, which callers must replace before the URL
     * is used.
     */
    Search(
        "suche/?q=$PAGE_SEARCH_QUERY_PARAM&searchType=$PAGE_SEARCH_QUERY_SEARCH_TYPE",
        "recherche/?q=$PAGE_SEARCH_QUERY_PARAM&searchType=$PAGE_SEARCH_QUERY_SEARCH_TYPE"
    ),
    MyProfile(
        "mein-konto/",
        "mon-compte/"
    ),
    Logout("abmelden/", "deconnexion/"),
    Watchlist("merkliste/", "liste-de-souhaits/"),
    /**
     * ClubCard, Impressum, Datenschutz, DatenschutzChange and ClubWelt use the same path in both
     * languages.
     */
    ClubCard("barcode/", "barcode/"),
    Stores(
        "ueber-uns/filialen/",
        "ex-libris-sa/succursales/"
    ),
    AGB("agb/", "cgv/"),
    Impressum("impressum/", "impressum/"),
    Datenschutz("dse/", "dse/"),
    DatenschutzChange(
        "app-dse/",
        "app-dse/"
    ),
    ClubWelt("club-welt/", "club-welt/"),
    Kontakt(
        "kontakt-hilfe/kontakt/anschrift-kontaktformular/",
        "contact-aide/contact"
    )
    ;
}
