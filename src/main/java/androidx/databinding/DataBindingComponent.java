package androidx.databinding;

/**
 * The app's binding component, which the data-binding build step would generate: the app uses no
 * binding adapters that need an instance, so it declares nothing.
 */
public interface DataBindingComponent {
}
