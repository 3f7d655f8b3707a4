/*
 * Base for a fragment host. Fragments are created by class name, with optional arguments, through
 * Fragment.instantiate, while subclasses decide whether a view exists and look views up by id.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class FragmentHostBase {

    public Fragment instantiateFragment(@NonNull Context context, @NonNull String className,
                                        @Nullable Bundle arguments) {
        return Fragment.instantiate(context, className, arguments);
    }

    public abstract boolean hasView();

    @Nullable
    public abstract View findViewById(int id);
}
