package android.databinding;

/**
 * The component a data binding build generates; no layout of this app uses instance binding
 * adapters, so it has no members.
 */
public interface DataBindingComponent {
}
