package androidx.databinding;

/**
 * The application's data-binding mapper that DataBindingUtil loads by this name: it joins the
 * app's mapper (and, through its dependencies, the login library's and the base adapters' mappers).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.rennedex.works.drive.DataBinderMapperImpl());
    }
}
