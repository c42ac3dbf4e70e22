/*
 * Empty package-private class with no members and no behavior.
 */
package com.mitanix.dimelosdk.main;

class PlaceholderClass {}
