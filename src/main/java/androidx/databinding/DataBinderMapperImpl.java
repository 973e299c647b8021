package androidx.databinding;

/**
 * Entry point that the data binding runtime loads: it serves the app's binding classes.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new ch.meltevio.DataBinderMapperImpl());
    }
}
