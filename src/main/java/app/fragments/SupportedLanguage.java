/*
 * Immutable value that pairs a language code with its display name; it serves as a list item and
 * as the value passed to the selection listener. Two instances are equal only when both the code
 * and the name match, and hashCode combines the same two fields.
 */
package app.fragments;

import kotlin.jvm.internal.Intrinsics;

public final class SupportedLanguage {

    private final String code;

    private final String displayName;

    public SupportedLanguage(String code, String displayName) {
        // Neither field may be null; these checks throw before any field is assigned.
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        this.code = code;
        this.displayName = displayName;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof SupportedLanguage)) {
                return false;
            }
            SupportedLanguage supportedLanguage = (SupportedLanguage) other;
            if (!Intrinsics.areEqual(this.code, supportedLanguage.code)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.displayName, supportedLanguage.displayName)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 31 * hash(code) + hash(displayName) uses exactly the fields that equals compares, so
        // equal objects always hash alike.
        return (this.code.hashCode() * 31) + this.displayName.hashCode();
    }

    @Override
    public String toString() {
        return "SupportedLanguage(code=" + this.code + ", displayName=" + this.displayName + ")";
    }
}
