/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.quavidex.desheng

class FlowL
