package app.contract;

import J5.k_2;
import J5.p_2;

import K5.H_2;
import K5.i_2;
import K5.o_2;

import X5.m_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import d6.g_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The input is the permission names to request. The output maps each name to whether it was
 * granted.
 */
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
        m_2.f(context, "context");
        m_2.f(input, "input");
        return Companion.createIntent(input);
    }

    // Answers synchronously only when every requested permission is already granted.
    public ContractResult checkPermissions(Context context, String[] input) {
        m_2.f(context, "context");
        m_2.f(input, "input");
        // With nothing to request, this answers at once without starting the Activity.
        if (input.length == 0)
            return new ContractResult(H_2.h());

        // A single ungranted permission sends the whole request through the Activity, including
        // permissions already granted.
        for (String p : input) {
            if (androidx.core.content.a_2.a(context, p) != PackageManager.PERMISSION_GRANTED)
                return null;
        }

        // LinkedHashMap keeps the input order, and duplicate names collapse to one entry.
        Map map = new LinkedHashMap<>(g_2.b(H_2.d(input.length), 16));
        for (String s : input) {
            k_2 pair = p_2.a(s, Boolean.TRUE);
            map.put(pair.c(), pair.d());
        }

        return new ContractResult(map);
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // A cancelled or failed request gives the same fallback result as missing data.
        if (resultCode != Activity.RESULT_OK) {
            return H_2.h();
        }

        if (intent == null) {
            return H_2.h();
        }

        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");

        // Both extras must be present. If either is missing, the fallback result is returned.
        if (intArrayExtra == null || stringArrayExtra == null) {
            return H_2.h();
        }

        // Booleans are added in grant-result order, so index i lines up with the i-th permission
        // name.
        Collection<Boolean> arrayList = new ArrayList<Boolean>(intArrayExtra.length);
        for (int grantResult : intArrayExtra) {
            // 0 is PackageManager.PERMISSION_GRANTED; any other code counts as denied.
            boolean granted = grantResult == 0;
            arrayList.add(granted);
        }
        return H_2.p(o_2.i0(i_2.q(stringArrayExtra), arrayList));
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(String[] input) {
            m_2.f(input, "input");
            // parseResult reads the permission names back under this same extra key.
            Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            m_2.e(putExtra, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
            return putExtra;
        }

        public Companion(X5.g_2 marker) {
            this();
        }
    }
}
