package app.cloud.mapping

import app.cloud.CloudDataSource
import app.mapping.ItemMapper

/**
 * Holds a cloud data source together with an item mapper; it adds no behavior of its own.
 */
class CloudDataMapperSource(
    val cloudDataSource: CloudDataSource,
    val mapper: ItemMapper
)
