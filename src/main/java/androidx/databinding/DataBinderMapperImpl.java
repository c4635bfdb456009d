package androidx.databinding;

/**
 * The root mapper that DataBindingUtil creates by this exact name. The data-binding compiler
 * writes it for every app; it joins the app module's mapper, which in turn names the mappers of
 * the library modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.quadelix.droiddashcam.DataBinderMapperImpl());
    }
}
