/*
 * Lists the three kinds of input that InputClassifier returns.
 */
package app.binding.progress;

public enum InputType {
    WEB_3,
    URL,
    SEARCH_QUERY;
}
