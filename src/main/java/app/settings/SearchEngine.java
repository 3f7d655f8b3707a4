/*
 * Describes one search engine choice: an identifier, a display name, a URL, a logo resource number
 * and an afterQueryAddition string. All fields are final and are checked for null in the main
 * constructor. equals, hashCode and toString cover all five fields. The secondary constructor lets
 * afterQueryAddition fall back to an empty string when bit 16 of its mask is set.
 */
package app.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchEngine {
    private final SearchEngineId id;
    private final String name;
    private final String url;
    /**
     * Plain int compared by value in equals and added directly into hashCode.
     */
    private final int logo;
    private final String afterQueryAddition;

    public SearchEngine(SearchEngineId id, String name, String url, int logo, String afterQueryAddition) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(afterQueryAddition, "afterQueryAddition");
        this.id = id;
        this.name = name;
        this.url = url;
        this.logo = logo;
        this.afterQueryAddition = afterQueryAddition;
    }

    /**
     * Only bit 16 of mask is read. When it is set, afterQueryAddition defaults to "". Otherwise
     * afterQueryAddition must be non-null or the main constructor throws.
     */
    public SearchEngine(SearchEngineId id, String name, String url, int logo, String afterQueryAddition, int mask, DefaultConstructorMarker marker) {
        // For example, passing null with mask 16 stores "", while passing null with mask 0 reaches
        // the main constructor's null check and fails there.
        this(id, name, url, logo, (mask & 16) != 0 ? "" : afterQueryAddition);
    }

    public final SearchEngineId getId() {
        return this.id;
    }

    public final String getAfterQueryAddition() {
        return this.afterQueryAddition;
    }

    public final int getLogo() {
        return this.logo;
    }

    public final String getName() {
        return this.name;
    }

    public final String getUrl() {
        return this.url;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchEngine)) {
            return false;
        }
        SearchEngine searchEngine = (SearchEngine) obj;
        // Ids compare by reference as enum constants; the string fields then use null-tolerant
        // equality, though the constructor already forbids nulls.
        if (this.id != searchEngine.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, searchEngine.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, searchEngine.url)) {
            return false;
        }
        if (this.logo != searchEngine.logo) {
            return false;
        }
        return Intrinsics.areEqual(this.afterQueryAddition, searchEngine.afterQueryAddition);
    }

    public int hashCode() {
        // Combines id, name, url, logo and afterQueryAddition in that order with multiplier 31,
        // the same fields equals compares, so equal engines always hash equally.
        return (((((((this.id.hashCode() * 31) + this.name.hashCode()) * 31) + this.url.hashCode()) * 31) + this.logo) * 31) + this.afterQueryAddition.hashCode();
    }

    @Override
    public String toString() {
        return "SearchEngine(id=" + this.id + ", name=" + this.name + ", url=" + this.url + ", logo=" + this.logo + ", afterQueryAddition=" + this.afterQueryAddition + ")";
    }
}
