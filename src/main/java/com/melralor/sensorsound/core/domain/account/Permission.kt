package com.melralor.sensorsound.core.domain.account

/** One permission of a user organization; value is the backend's text. */
enum class Permission(val value: String) {
    ADMIN("admin"),
    READ_DATA("read_data"),
    SEND_DATA("send_data");

    companion object {
        /**
         * Returns null for backend text that matches no constant.
         */
        fun from(value: String): Permission? = values().firstOrNull { it.value == value }
    }
}
