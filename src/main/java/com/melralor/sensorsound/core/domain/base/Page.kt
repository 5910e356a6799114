package com.melralor.sensorsound.core.domain.base

/** One page of a paged backend list; [next] tells whether another page follows. */
data class Page<T>(
    val page: Int,
    val count: Int,
    val next: String?,
    val previous: String?,
    val items: List<T>,
)
