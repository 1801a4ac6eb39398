package imageeditorbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PlainBinding
import com.branelor.wmrhsd.R

/** Binding of activity_image_editor: the photo chooser it holds. */
class ActivityImageEditorBinding(view: View) : PlainBinding(null, view) {
    val chooseInputPhoto = FragmentChooseInputPhotoBinding(view.findViewById(R.id.chooseInputPhoto))
}

/** Binding of fragment_choose_input_photo: the grid of photos to choose from. */
class FragmentChooseInputPhotoBinding(view: View) : PlainBinding(null, view) {
    val photosGrid: RecyclerView = view.findViewById(R.id.photosGrid)
}

/** Binding of image_item: one photo. */
class ImageItemBinding(view: View) : PlainBinding(null, view) {
    val image: ImageView = view.findViewById(R.id.image)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
            ImageItemBinding(inflater.inflate(R.layout.image_item, parent, false))
    }
}

/** Binding of empty_position_item: the slot shown when there is no photo to choose. */
class EmptyPositionItemBinding(view: View) : PlainBinding(null, view) {
    val message: TextView = view.findViewById(R.id.emptyMessage)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
            EmptyPositionItemBinding(inflater.inflate(R.layout.empty_position_item, parent, false))
    }
}
