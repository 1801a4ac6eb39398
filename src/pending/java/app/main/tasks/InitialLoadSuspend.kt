/*
 * Loads the named section through the model's repository, using its sku and null.
 */
package app.main.tasks

import com.branelor.app.main.activity.MainActivityViewModel

suspend fun initialLoadSuspend(
  model: MainActivityViewModel,
  sectionName: String,
) {
  model.schoolAppRepository.load(
    sectionName,
    model.sku,
    null,
  )
}
