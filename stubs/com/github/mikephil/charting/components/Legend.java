// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.components.Legend (own code): the
// colour key a chart writes under its data.
package com.github.mikephil.charting.components;

/**
 * This class has no members, unlike the library's Legend, which has its own settings.
 */
public class Legend extends ComponentBase {
}
