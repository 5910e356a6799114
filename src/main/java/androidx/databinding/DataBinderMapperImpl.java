package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it merges the app's mapper, which in turn names the
 * libraries' mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Only the app's mapper is added here; the library mappers come in through it.
        addMapper(new com.fenvinia.sensor.DataBinderMapperImpl());
    }
}
