package androidx.databinding;

/**
 * Stand-in for the mapper the data-binding compiler writes into every app: DataBindingUtil loads
 * this class by name and asks it for bindings. It hands over to the app's own mapper (which adds
 * the base-adapters library mapper as its dependency).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.jalrodex.android.DataBinderMapperImpl());
  }
}
