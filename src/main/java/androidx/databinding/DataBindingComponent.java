package androidx.databinding;

/**
 * Stand-in for the component interface the data-binding compiler writes. The app's binding
 * adapters are all static, so it declares no getters. It must be Java: kotlinc cannot resolve a
 * Kotlin version of it from ViewDataBinding's constructors.
 */
public interface DataBindingComponent {
}
