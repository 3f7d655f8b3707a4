package com.solvobex.incognito.browser

import app.base.BaseActivity

/**
 * Placeholder until the issue that brings in the browser screen writes MainActivity: BaseActivity
 * and AuthenticationActivity name it. Delete this file then.
 */
open class MainActivity : BaseActivity()
