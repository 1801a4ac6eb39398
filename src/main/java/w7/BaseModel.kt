package w7

import android.os.Parcelable

/** Base of the app's UI models: a model is known by its id and can be passed in a Bundle. */
abstract class BaseModel(val modelId: Long) : Parcelable
