/*
 * The constructor registers the app module's mapper, so the merged mapper answers layout lookups
 * through it.
 */
package androidx.databinding;

/** The mapper that DataBindingUtil loads (the data binding compiler writes it into an app): the app's layouts. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.solvobex.incognito.browser.DataBinderMapperImpl());
    }
}
