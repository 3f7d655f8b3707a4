/*
 * Binds a list of Feature values to rows inflated from item_premium_feature. Each row shows the
 * feature's name string and one of two labels that says whether the basic version includes it. The
 * list is kept as given, so row positions and the item count follow it directly. Each holder looks
 * up its two text views once, when its row is inflated, and reuses them on every later bind.
 */
package premium;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.lists.Feature;

import com.solvobex.incognito.browser.R;

import java.util.List;

/**
 * One row per premium feature: its name, and whether the basic version has it too.
 */
public final class PremiumFeaturesAdapter extends RecyclerView.Adapter<PremiumFeaturesAdapter.FeatureViewHolder> {
    private final List<Feature> features;

    public PremiumFeaturesAdapter(List<Feature> features) {
        this.features = features;
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself. The
        // parent still supplies the layout params.
        return new FeatureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_premium_feature, parent, false));
    }

    @Override
    public void onBindViewHolder(FeatureViewHolder holder, int position) {
        Feature feature = features.get(position);
        holder.nameView.setText(feature.getStringId());
        holder.basicView.setText(feature.isBasicAllowed() ? R.string.feature_included : R.string.feature_premium_only);
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    static final class FeatureViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView basicView;

        FeatureViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.feature_name);
            basicView = view.findViewById(R.id.feature_basic);
        }
    }
}
