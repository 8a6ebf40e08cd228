// Stand-in for MPAndroidChart 2.x Legend: the chart's legend, which the code only switches off.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
