package androidx.databinding;

/**
 * What DataBindingUtil instantiates (normally generated into the app by the data binding compiler):
 * the app-level mapper, where hand-written bindings register, and the app's module mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.branelor.wmrhsd.DataBinderMapperImpl());
        addMapper(new com.branelor.imageeditor.DataBinderMapperImpl());
        // One line per module mapper of the app (com.branelor.*.DataBinderMapperImpl) once it builds:
    }
}
