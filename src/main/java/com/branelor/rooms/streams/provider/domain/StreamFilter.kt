package com.branelor.rooms.streams.provider.domain

/** Which assignments a class-stream or classwork request asks for, as the rooms service names it. */
enum class StreamFilter {
    FILTER_CREATED,
    FILTER_SUBMITTED,
    FILTER_PUBLISHED,
}
