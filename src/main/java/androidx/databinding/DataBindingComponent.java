package androidx.databinding;

/**
 * The application's binding component that the data-binding classes pass around; the layouts use
 * no binding adapter that needs an instance, so it declares nothing.
 */
public interface DataBindingComponent {
}
