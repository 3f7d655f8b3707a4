/*
 * Requests runtime permissions by building a REQUEST_PERMISSIONS Intent that carries the
 * permission names, and turns the reply into a map from each name to whether it was granted.
 * checkPermissions answers without a launch for an empty request or when every permission is
 * already held, and returns null otherwise so the Intent route is taken. parseResult reads names
 * and grant codes back from the reply's extras and pairs them by position.
 */
package app.contract;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PermissionContract extends ResultContract<String[],Map<String, Boolean>> {
    public static final Companion Companion = new Companion(null);

    @Override
    public Intent createIntent(Context context, String[] input) {
        return createPermissionIntent(context, input);
    }

    @Override
    public ContractResult getSynchronousResult(Context context, String[] input) {
        return checkPermissions(context, input);
    }

    public Intent createPermissionIntent(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return Companion.createIntent(input);
    }

    // Answers synchronously only when every requested permission is already granted.
    public ContractResult checkPermissions(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // An empty request needs no prompt, so it resolves at once to an empty map.
        if (input.length == 0)
            return new ContractResult(MapsKt.emptyMap());

        for (String p : input) {
            // A single permission that is not yet granted is enough to give up the synchronous
            // answer.
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED)
                return null;
        }

        // The initial map size comes from mapCapacity of the input count, raised to at least 16;
        // duplicate names collapse into one true entry.
        Map map = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16));
        for (String s : input) {
            Pair pair = TuplesKt.to(s, Boolean.TRUE);
            map.put(pair.getFirst(), pair.getSecond());
        }

        return new ContractResult(map);
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // A cancelled or failed request yields an empty map, not a map of denials.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        }

        if (intent == null) {
            return MapsKt.emptyMap();
        }

        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");

        // Both extras must be present, since names and codes are only meaningful as pairs.
        if (intArrayExtra == null || stringArrayExtra == null) {
            return MapsKt.emptyMap();
        }

        Collection<Boolean> grantStates = new ArrayList<Boolean>(intArrayExtra.length);
        for (int grantResult : intArrayExtra) {
            // Any code other than PERMISSION_GRANTED counts as denied.
            boolean granted = grantResult == PackageManager.PERMISSION_GRANTED;
            grantStates.add(granted);
        }
        // Names and codes are paired by position and zip stops at the shorter list; names [a, b]
        // with codes [PERMISSION_GRANTED, PERMISSION_DENIED] give {a=true, b=false}.
        return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(stringArrayExtra), grantStates));
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
            // The input array goes under the same PERMISSIONS extra key that parseResult reads
            // back from the reply.
            Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
            return intent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
