/*
 * Lists three server environments: development, acceptance and production.
 */
package ch.meltevio

enum class Server {
    DEVELOPMENT,
    ACCEPTANCE,
    PRODUCTION
}
