package androidx.databinding;

/** Written into an app by the data binding compiler; the app's binding adapters are static, so it has no getters. */
public interface DataBindingComponent {
}
