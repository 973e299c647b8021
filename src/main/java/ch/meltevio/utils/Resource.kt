package ch.meltevio.utils

/**
 * Wrapper for data used to communicate the state of the resource to the UI
 * The `data` can be null if the data is loading or there was an error getting data
 * `message` can be null if there is no error
 */
data class Resource<out T>(
    val status: Status,
    val data: T?,
    val message: String?
) {
    enum class Status {
        SUCCESS,
        ERROR,
        LOADING;

        fun isLoading() = this == LOADING

        fun isSuccess() = this == SUCCESS

        fun isError() = this == ERROR
    }

    companion object {
        /**
         * The message is always null here, and data may itself be null.
         */
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        /**
         * An error always carries a non-null message; data defaults to null but may still be
         * supplied alongside it.
         */
        fun <T> error(message: String, data: T? = null): Resource<T> {
            return Resource(Status.ERROR, data, message)
        }

        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }


}
