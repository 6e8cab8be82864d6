/*
 * An ad error's code and message, built from AdNetwork's play errors in AdFlyweight.
 */
package aderror

class AdError(val code: Int, val message: String)
