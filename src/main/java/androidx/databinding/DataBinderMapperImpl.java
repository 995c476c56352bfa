package androidx.databinding;

/**
 * The application's data-binding mapper that DataBindingUtil loads by this name: it joins the
 * login library's mapper (and, through it, the base adapters' mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.belmevik.workslogin.DataBinderMapperImpl());
    }
}
