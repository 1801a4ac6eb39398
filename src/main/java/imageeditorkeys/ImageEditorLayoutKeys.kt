/*
 * Maps the root tag of each image-editor data-bound layout, such as "layout/image_item_0", to its
 * layout resource id; a tag not in the map looks up as null.
 */
package imageeditorkeys

import com.branelor.wmrhsd.R

/** The image editor's data-bound layouts by their root tag. */
object ImageEditorLayoutKeys {
    @JvmField
    val ids: HashMap<String, Int> = hashMapOf(
        "layout/activity_image_editor_0" to R.layout.activity_image_editor,
        "layout/empty_position_item_0" to R.layout.empty_position_item,
        "layout/fragment_choose_input_photo_0" to R.layout.fragment_choose_input_photo,
        "layout/image_item_0" to R.layout.image_item,
    )
}
