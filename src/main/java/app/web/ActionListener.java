/*
 * Single-method callback that receives a VisibilityAction to act on.
 */
package app.web;

public interface ActionListener {
  void onAction(VisibilityAction action);
}
