package androidx.databinding;

/**
 * The component interface the data-binding compiler writes for every app. This app declares no
 * instance binding adapters, so it has no members; the runtime only names the type.
 */
public interface DataBindingComponent {
}
