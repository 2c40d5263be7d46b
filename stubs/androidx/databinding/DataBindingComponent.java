// Stand-in for the data binding runtime (androidx.databinding, not served): the component that
// generated bindings are handed. This app declares no binding adapters, so it has no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
