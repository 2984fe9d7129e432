/*
 * Applies only the library's uniform scaling at rate 0.3 to every view and repositions nothing, so
 * each view keeps its scaled designer bounds.
 */
package net.weltenix.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_element1 {
public static void LS_general(BA ba, View view, LayoutValues values,Map props, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int sw, int sh, float sc) throws Exception{
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
return;
}
}
