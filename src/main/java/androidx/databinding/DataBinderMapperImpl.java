/*
 * Registers the browser module's mapper so layouts from that module can be bound.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new de.solmemex.browser.DataBinderMapperImpl());
  }
}
