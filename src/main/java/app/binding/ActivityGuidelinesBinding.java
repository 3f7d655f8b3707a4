/*
 * Holds the view handles for a layout with four Guideline views, an ImageView and a TextView, plus
 * the static factories that inflate it. Callers go through inflate, which hands a fixed layout id
 * to inflateInternal. The concrete subclass receives the inflated views through the protected
 * constructor and keeps them in final fields, so they stay fixed for the life of the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityGuidelinesBinding extends ViewDataBinding {

    public final Guideline startGuide;

    public final Guideline topGuide;

    public final Guideline endGuide;

    public final Guideline bottomGuide;

    public final ImageView logo;

    public final TextView caption;

    /**
     * The base class takes the component, root view and local field count first, then the six
     * views are stored.
     */
    protected ActivityGuidelinesBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Guideline startGuide, Guideline topGuide, Guideline endGuide, Guideline bottomGuide,
        ImageView logo, TextView caption) {
        super(_bindingComponent, _root, _localFieldCount);
        this.startGuide = startGuide;
        this.topGuide = topGuide;
        this.endGuide = endGuide;
        this.bottomGuide = bottomGuide;
        this.logo = logo;
        this.caption = caption;
    }

    public static ActivityGuidelinesBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        // the default component is looked up but the binding is inflated without one
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * inflateInternal inflates the fixed layout under root and attaches it only when attachToRoot
     * is true. The binding comes back typed as this class, with component as its binding
     * component.
     */
    public static ActivityGuidelinesBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<ActivityGuidelinesBinding>inflateInternal(inflater, 2131492966, root, attachToRoot, component);
    }

}
