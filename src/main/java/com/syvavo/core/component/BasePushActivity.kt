/*
 * Declares an empty class with no members or behavior.
 */
package com.syvavo.core.component

class BasePushActivity
