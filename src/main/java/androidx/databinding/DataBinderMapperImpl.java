// The app-wide mapper that androidx.databinding.DataBindingUtil instantiates by name. The data-binding
// compiler normally generates it; no such compiler runs in this build, so it is written in that shape.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new io.melteto.siftpatisserie.DataBinderMapperImpl());
  }
}
