/*
 * A key of up to three classes for map lookups. Two keys are equal when their first two classes
 * are equal and their third classes are equal or both null.
 */
package app.io2;

public class MultiClassKey {

    private Class first;
    private Class second;
    private Class third;

    public MultiClassKey() {
    }

    public MultiClassKey(Class first, Class second, Class third) {
        set(first, second, third);
    }

    /**
     * Changing the fields of a key already stored in a hash map leaves the entry under its old
     * hash, so lookups miss it.
     */
    public void set(Class first, Class second, Class third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MultiClassKey multiClassKey = (MultiClassKey) obj;
        // first and second must be non-null here and in hashCode. third may be null, and hashCode
        // counts a null third as 0.
        return this.first.equals(multiClassKey.first) && this.second.equals(multiClassKey.second) && Util.bothNullOrEqual(this.third, multiClassKey.third);
    }

    @Override
    public int hashCode() {
        return (((this.first.hashCode() * 31) + this.second.hashCode()) * 31) + (this.third != null ? this.third.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "MultiClassKey{first=" + this.first + ", second=" + this.second + "}";
    }
}
