/*
 * Contract for a permission dialog's two button outcomes: onPositive and onNegative.
 */
package com.solvobex.incognito.browser.ui.activity;

interface PermissionDialogListener{
    void onPositive();

    void onNegative();
}
