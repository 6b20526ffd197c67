/*
 * A merged mapper whose only direct entry is the app module's mapper, registered when
 * DataBindingUtil constructs it.
 */
package androidx.databinding;

/** The mapper DataBindingUtil loads: the app module's mapper, which brings in its dependencies. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.velviria.lorneto.DataBinderMapperImpl());
    }
}
