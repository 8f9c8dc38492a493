/* Stand-in for MPAndroidChart (served by no registry here): only the members the app calls. See README. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
