/*
 * Lays out a detail screen in fractions of the screen width sw and height sh: a top band 0.1·sh
 * tall holding pn_top2 and lb12, lb_desc2 below it, the list clv_det in the middle, and a bottom
 * area of two labels, two text fields and a button. Each view is looked up by its key and moved
 * after the library scaling pass. Some views are assigned more than once, and the last assignment
 * is the one that stays.
 */
package net.weltenix.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_basedet {
public static void LS_general(BA ba, View view, LayoutValues values,Map props, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int sw, int sh, float sc) throws Exception{
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
// This reads lb12's top and height before lb12 is placed further down, so it gets lb12's scaled
// values. All four bounds set here for clv_det are replaced by the later clv_det block.
views.get((Object)("clv_det")).vw.setTop((int) (views.get((Object)("lb12")).vw.getTop()+views.get((Object)("lb12")).vw.getHeight()));
views.get((Object)("clv_det")).vw.setLeft(0);
views.get((Object)("clv_det")).vw.setHeight((int) (sh * 0.75));
views.get((Object)("clv_det")).vw.setWidth((int) (sw * 1.0));
views.get((Object)("btn_detaccion")).vw.setLeft((int) (sw * 0.78));
views.get((Object)("btn_detaccion")).vw.setWidth((int) (sw * 0.2));
views.get((Object)("btn_detaccion")).vw.setTop((int) (sh * 0.85));
views.get((Object)("btn_detaccion")).vw.setHeight((int) (sh * 0.12));
views.get((Object)("lb12")).vw.setLeft((int) (sw * 0.05));
views.get((Object)("lb12")).vw.setWidth((int) (sw * 0.8));
views.get((Object)("lb12")).vw.setTop(0);
views.get((Object)("lb12")).vw.setHeight((int) (sh * 0.1));
views.get((Object)("pn_top2")).vw.setLeft(0);
views.get((Object)("pn_top2")).vw.setWidth((int) (sw * 1.0));
views.get((Object)("pn_top2")).vw.setTop(0);
views.get((Object)("pn_top2")).vw.setHeight((int) (sh * 0.1));
views.get((Object)("lb_desc2")).vw.setLeft((int) (sw * 0.02));
views.get((Object)("lb_desc2")).vw.setWidth((int) (sw * 0.35));
views.get((Object)("lb_desc2")).vw.setTop((int) (sh * 0.14));
views.get((Object)("lb_desc2")).vw.setHeight((int) (sh * 0.08));
// These are the final bounds of clv_det. With sh = 1000 it spans y 210 to 790, leaving the area
// from 800 down for labele and the bottom row.
views.get((Object)("clv_det")).vw.setLeft(0);
views.get((Object)("clv_det")).vw.setWidth((int) (sw * 1.0));
views.get((Object)("clv_det")).vw.setTop((int) (sh * 0.21));
views.get((Object)("clv_det")).vw.setHeight((int) (sh * 0.58));
views.get((Object)("txt_producida")).vw.setLeft((int) (sw * 0.75));
views.get((Object)("txt_producida")).vw.setWidth((int) (sw * 0.2));
views.get((Object)("txt_producida")).vw.setTop((int) (sh * 0.8));
views.get((Object)("txt_producida")).vw.setHeight((int) (sh * 0.15));
views.get((Object)("txt_observacion")).vw.setLeft((int) (sw * 0.47));
views.get((Object)("txt_observacion")).vw.setWidth((int) (sw * 0.3));
views.get((Object)("txt_observacion")).vw.setTop((int) (sh * 0.85));
views.get((Object)("txt_observacion")).vw.setHeight((int) (sh * 0.12));
views.get((Object)("labele")).vw.setLeft((int) (sw * 0.05));
views.get((Object)("labele")).vw.setWidth((int) (sw * 0.2));
views.get((Object)("labele")).vw.setTop((int) (sh * 0.8));
views.get((Object)("labele")).vw.setHeight((int) (sh * 0.08));
views.get((Object)("lb_esperada")).vw.setLeft((int) (sw * 0.05));
views.get((Object)("lb_esperada")).vw.setWidth((int) (sw * 0.2));
views.get((Object)("lb_esperada")).vw.setTop((int) (sh * 0.87));
views.get((Object)("lb_esperada")).vw.setHeight((int) (sh * 0.08));
// This second placement of txt_producida overrides the first. The bottom row then runs
// txt_producida 0.26–0.46, txt_observacion 0.47–0.77 and btn_detaccion 0.78–0.98 of sw. Each
// starts at 0.85·sh and is 0.12·sh tall, so all end at 0.97·sh.
views.get((Object)("txt_producida")).vw.setLeft((int) (sw * 0.26));
views.get((Object)("txt_producida")).vw.setWidth((int) (sw * 0.2));
views.get((Object)("txt_producida")).vw.setTop((int) (sh * 0.85));
views.get((Object)("txt_producida")).vw.setHeight((int) (sh * 0.12));
return;
}
}
