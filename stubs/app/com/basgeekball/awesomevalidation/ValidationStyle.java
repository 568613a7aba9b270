// Stand-in for the form validation library com.basgeekball.awesomevalidation, which no registry
// reachable here serves: a small working replacement with the members the app calls.
package com.basgeekball.awesomevalidation;

/**
 * How failed rules are shown. BASIC sets the error text on the field itself.
 */
public enum ValidationStyle {
    BASIC
}
